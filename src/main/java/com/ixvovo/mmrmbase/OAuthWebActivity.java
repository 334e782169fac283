/*
 * Web page screen that sends extra request headers with the first page and with later navigations
 * on the same host: the app id, the device UUID and an AES-encrypted member token. loadPage copies
 * these headers into the parent's header map before loading. The WebViewClient records the host of
 * the first page that starts loading. When a link is followed, it is loaded again with the headers
 * only if its host matches that host, and without them otherwise. The client also updates the
 * title, the loading state and the back and forward buttons.
 */
package com.ixvovo.mmrmbase;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 帶入自訂Header開啟網頁的WebActivity。
 */
@Route(path = "/base/OAuthWebActivity")
public class OAuthWebActivity extends WebActivity {

    /**
     * Filled once on the first buildHeaders call and then returned unchanged on every later call.
     */
    private Map<String, String> extraHeaders = new HashMap<>();

    /**
     * 第一個開啟頁面的主機，header 只帶給此主機
     */
    private String headerHost;

    @Override
    protected void loadPage() {
        //把 headers 塞給父層，父層才可以使用
        getHeaders().putAll(buildHeaders());

        super.loadPage();
    }

    //region Private *****************************************************************************************************************************************************************

    protected Map<String, String> buildHeaders() {
        if (extraHeaders.isEmpty()) {
            extraHeaders.put("app-id", getString(StringIds.app_id));
            extraHeaders.put("device-uuid", Utility.getUUID(mContext));
            extraHeaders.put("X-MMRM-TOKEN", EncryptHelper.encryptParamsAES(mContext, MemberHelper.getMemberAccessToken(mContext)));
        }
        return extraHeaders;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String pageTitle = view.getTitle();
                if (isTitleFromPage() && !TextUtils.isEmpty(pageTitle)) {
                    setNavTitleText(pageTitle);
                }

                setLoading(false);
                backButton.setEnabled(webView.canGoBack());
                forwardButton.setEnabled(webView.canGoForward());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Only the first page started sets headerHost; later pages, including redirects to
                // other hosts, never change it.
                if (headerHost == null && url != null) {
                    headerHost = Uri.parse(url).getHost();
                }

                setLoading(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setUrl(url);

                //同一主機才把header帶出去
                String host = url == null ? null : Uri.parse(url).getHost();
                // The host comparison ignores case, and a null headerHost never matches, so the
                // header-free load is used in that case.
                if (host != null && host.equalsIgnoreCase(headerHost)) {
                    view.loadUrl(url, buildHeaders());
                } else {
                    view.loadUrl(url);
                }

                // Returning true tells the WebView that the load was already handled by the
                // loadUrl calls above.
                return true;
            }
        };
    }

    //endregion Private **************************************************************************************************************************************************************
}
