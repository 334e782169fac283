package com.ixvovo.mmrmcms;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LayoutIds;
import com.ixvovo.mmrmbase.ViewIds;

/**
 * Plays a YouTube video in a web page: loads the URL given in the extra
 * "cms_default_youtube_web_url" with JavaScript on, as the player needs it. The video pauses
 * while the screen is in the background.
 */
@Route(path = "/cms/CMSDefaultYoutubeWebActivity")
public class CMSDefaultYoutubeWebActivity extends BaseActivity {

    private WebView webView;
    private String url;

    @Override
    protected int getContentView() {
        return LayoutIds.activityWebContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(ViewIds.webView);
        if (getIntent() != null && getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("cms_default_youtube_web_url");
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
