package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmnetwork.model.LinkBean;

/**
 * The page to open once the member is logged in: a router path (with its extras and intent
 * flags), a link block link or a scheme URL. Only one of them is set.
 */
public class LoginCheckData {

    private String route;
    private Bundle bundle;
    private int flags;
    private LinkBean linkBean;
    private String scheme;
    private SchemeHelper.SchemeLoadListener loadListener;

    /**
     * Opens the scheme URL, reporting its loading to the listener.
     */
    public LoginCheckData(Uri transferUri, SchemeHelper.SchemeLoadListener loadListener) {
        this.scheme = transferUri != null ? transferUri.toString() : null;
        this.loadListener = loadListener;
    }

    public LoginCheckData(LinkBean transferLinkBean) {
        this.linkBean = transferLinkBean;
    }

    /**
     * Opens the router path with the given extras; the listener hears about loading.
     */
    public LoginCheckData(String route, Bundle bundle, SchemeHelper.SchemeLoadListener loadListener) {
        this.route = route;
        this.bundle = bundle;
        this.loadListener = loadListener;
    }

    /**
     * Opens the router path with the given extras and intent flags.
     */
    public LoginCheckData(String route, Bundle bundle, int flags) {
        this.route = route;
        this.bundle = bundle;
        this.flags = flags;
    }

    /**
     * Opens the target page. The route is tried first, then the link, then the scheme.
     */
    public void navigationLogin(Context context) {
        if (!TextUtils.isEmpty(route)) {
            Postcard postcard = ARouter.getInstance().build(route);
            if (bundle != null) {
                postcard.with(bundle);
            }
            if (flags != 0) {
                postcard.withFlags(flags);
            }
            postcard.navigation(context);
        } else if (linkBean != null) {
            LinkBlockHelper.linkBlock(context, linkBean, new LinkBlockHelper.LinkBlockLoadListener() {
                @Override
                public void onStartLoad() {
                    if (loadListener != null) {
                        loadListener.onStartLoad();
                    }
                }

                @Override
                public void onFinishLoad() {
                    if (loadListener != null) {
                        loadListener.onFinishLoad();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(scheme)) {
            SchemeHelper.openScheme(context, scheme, loadListener);
        }
    }

    /**
     * The target as the extras the login page hands back in its result: target_route,
     * target_activity_bundle, target_activity_flags, target_link (LinkBean JSON) and
     * target_scheme. Unset parts are left out.
     */
    public Bundle getTargetExtras() {
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(route)) {
            extras.putString("target_route", route);
        }
        if (bundle != null) {
            extras.putBundle("target_activity_bundle", bundle);
        }
        if (flags != 0) {
            extras.putInt("target_activity_flags", flags);
        }
        if (linkBean != null) {
            extras.putString("target_link", new Gson().toJson(linkBean));
        }
        if (!TextUtils.isEmpty(scheme)) {
            extras.putString("target_scheme", scheme);
        }
        return extras;
    }

    public String getRoute() {
        return route;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getFlags() {
        return flags;
    }

    public LinkBean getLinkBean() {
        return linkBean;
    }

    public String getScheme() {
        return scheme;
    }

    public SchemeHelper.SchemeLoadListener getLoadListener() {
        return loadListener;
    }
}
