/*
 * Shows an HTML string from the web_activity_content extra in a WebView through
 * AppUtils.loadContent. The title comes from web_activity_title, and the screen has a close button
 * and the configured background. onCreate binds the view, reads the extras, sets up the toolbar
 * and only then loads the content, so the content is read before it is used.
 */
package com.ixvovo.mmrmbase;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import utils.AppUtils;
import settings.AppSettings;
import config.AppConfig;

@Route(path = "/base/WebContentActivity")
public class WebContentActivity extends BaseActivity {

    protected WebView webView;

    private String title;
    private String content;

    private void bindViews() {
        webView = findViewById(ViewIds.webView);
    }

    private void readIntentExtras() {
        // collect intent stuffs if any
        if (null != getIntent() && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Both stay null when the intent has no extras; the title uses the same key as
            // WebActivity.
            title = extras.getString("web_activity_title");
            content = extras.getString("web_activity_content");
        }
    }

    private void setupToolbar() {
        setNavTitleText(title);
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_close_std_n"),
                this::onBackClicked);

        final FrameLayout contentLayout = findViewById(ViewIds.webContentLayout);
        contentLayout.setBackground(AppConfig.getInstance().getBackground());
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void loadContent() {
        AppUtils.loadContent(this, webView, content);
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activityWebContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        setupToolbar();
        loadContent();
    }
}
