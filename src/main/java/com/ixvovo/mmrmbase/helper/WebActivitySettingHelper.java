package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.WebActivity;

import router.RouteNavigator;

/**
 * Opens a url in the in-app web page: the url is saved where WebActivity reads it, the options
 * travel as its web_activity_* extras. With OAuth on, the page that sends the member's token
 * (OAuthWebActivity) is opened instead.
 */
public class WebActivitySettingHelper {

    private final Context mContext;
    private final String mUrl;
    private String mTitle;
    private boolean mTitleFromWebPage;
    private boolean mToolbarEnable = true;
    private boolean mOAuth;

    public WebActivitySettingHelper(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public WebActivitySettingHelper setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Whether the page's own title replaces the given one.
     */
    public WebActivitySettingHelper setTitleFromWebPage(boolean titleFromWebPage) {
        mTitleFromWebPage = titleFromWebPage;
        return this;
    }

    /**
     * Whether the back, forward and reload bar is shown; shown unless turned off.
     */
    public WebActivitySettingHelper setToolbarEnable(boolean toolbarEnable) {
        mToolbarEnable = toolbarEnable;
        return this;
    }

    public WebActivitySettingHelper setOAuth(boolean oAuth) {
        mOAuth = oAuth;
        return this;
    }

    /**
     * Opens the page.
     */
    public void build() {
        WebActivity.saveUrl(mContext, mUrl);
        Postcard postcard = RouteNavigator.getInstance()
                .build(mContext.getString(mOAuth ? R.string.route_oauth_web : R.string.route_web))
                .withString("web_activity_title", mTitle)
                .withBoolean("web_activity_title_form_web_page", mTitleFromWebPage)
                .withBoolean("web_activity_toolbar_enable", mToolbarEnable)
                .withBoolean("web_activity_enable_js", true);
        postcard.navigation(mContext);
    }
}
