package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.WebActivity;

/**
 * Opens a URL in the in-app browser: the web page (or the OAuth web page, which sends the
 * app's headers), with its title, toolbar and JavaScript as set here.
 */
public class WebActivitySettingHelper {
    private final Context context;
    private final String url;
    private String title;
    private boolean titleFromWebPage;
    private boolean oAuth;
    private boolean toolbarEnable = true;

    public WebActivitySettingHelper(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public WebActivitySettingHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * True to title the page with the loaded page's own title.
     */
    public WebActivitySettingHelper setTitleFromWebPage(boolean titleFromWebPage) {
        this.titleFromWebPage = titleFromWebPage;
        return this;
    }

    public WebActivitySettingHelper setOAuth(boolean oAuth) {
        this.oAuth = oAuth;
        return this;
    }

    /**
     * Whether the browser's back, forward and reload bar shows; it does unless turned off.
     */
    public WebActivitySettingHelper setToolbarEnable(boolean toolbarEnable) {
        this.toolbarEnable = toolbarEnable;
        return this;
    }

    public void build() {
        // The in-app browser reads the URL to open from its preference.
        WebActivity.saveUrl(context, url);
        ARouter.getInstance().build(context.getString(oAuth ? R.string.route_oauth_web : R.string.route_web_page))
                .withString("web_activity_title", title)
                .withBoolean("web_activity_title_form_web_page", titleFromWebPage)
                .withBoolean("web_activity_toolbar_enable", toolbarEnable)
                .withBoolean("web_activity_enable_js", true)
                .navigation(context);
    }
}
