package com.ixvovo.mmrmbase.buttonid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvovo.mmrmbase.helper.WebActivitySettingHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import utils.WebLinkHandler;

/**
 * Actions shared by the screens' button handlers: the link buttons, 97 (open the button's url in
 * the in-app web page) and 98 (open it in the browser).
 */
public class BaseButtonIdManager {

    /**
     * Opens the button's url in the in-app web page, titled with the button's title.
     */
    public static void openWebView(Context context, ButtonBean buttonBean, WebLinkHandler webLinkHandler) {
        webLinkHandler.onStart();
        new WebActivitySettingHelper(context, buttonBean.getUrl())
                .setTitle(buttonBean.getTitle(context))
                .setTitleFromWebPage(false)
                .build();
        webLinkHandler.onFinish();
    }

    /**
     * Opens the button's url in the browser.
     */
    public static void openBrowser(Context context, ButtonBean buttonBean, WebLinkHandler webLinkHandler) {
        webLinkHandler.onStart();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonBean.getUrl()));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
        webLinkHandler.onFinish();
    }
}
