package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.WebActivity;

/**
 * Opens a URL in the in-app browser (WebActivity, or OAuthWebActivity when the page gets the
 * member's token) with the given page options.
 */
public class WebActivitySettingHelper {

    private final Context mContext;
    private final String mUrl;
    private String mTitle;
    private boolean mTitleFromWebPage;
    private boolean mOAuth;
    private boolean mToolbarEnable = true;

    public WebActivitySettingHelper(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /**
     * Title of the page's navigation bar.
     */
    public WebActivitySettingHelper setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * True: the page's own title replaces the given one once loaded.
     */
    public WebActivitySettingHelper setTitleFromWebPage(boolean titleFromWebPage) {
        mTitleFromWebPage = titleFromWebPage;
        return this;
    }

    /**
     * True: the page is opened with the member's token (OAuthWebActivity).
     */
    public WebActivitySettingHelper setOAuth(boolean oAuth) {
        mOAuth = oAuth;
        return this;
    }

    /**
     * Whether the back/forward/reload toolbar shows; it does unless turned off.
     */
    public WebActivitySettingHelper setToolbarEnable(boolean toolbarEnable) {
        mToolbarEnable = toolbarEnable;
        return this;
    }

    /**
     * Opens the page.
     */
    public void build() {
        WebActivity.saveUrl(mContext, mUrl);
        ARouter.getInstance().build(mContext.getString(mOAuth ? R.string.route_oauth_web : R.string.route_web))
                .withString("web_activity_title", mTitle)
                .withBoolean("web_activity_title_form_web_page", mTitleFromWebPage)
                .withBoolean("web_activity_toolbar_enable", mToolbarEnable)
                .withBoolean("web_activity_enable_js", true)
                .navigation(mContext);
    }
}
