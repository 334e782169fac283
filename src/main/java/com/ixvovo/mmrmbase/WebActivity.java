/*
 * Shows a URL in an in-app WebView whose behaviour is set by intent extras: title, request
 * headers, JavaScript, zoom, cache clearing, a bottom toolbar and a share button. onCreate runs
 * bindViews, readIntentExtras, setupToolbar, configureWebView and loadPage in that order.
 * readIntentExtras needs webView bound to fetch its settings, and configureWebView needs those
 * settings. The starting URL is the one last stored with saveUrl in shared preferences, and links
 * followed inside the page replace it. The loading flag set by the page callbacks drives the
 * reload/stop button and the progress bar, while JavaScript alerts, confirms and prompts appear as
 * app dialogs.
 */
package com.ixvovo.mmrmbase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.common.Utility;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import settings.AppSettings;
import config.AppConfig;

@Route(path = "/base/WebActivity")
public class WebActivity extends BaseActivity {

    protected RelativeLayout toolbarLayout;
    protected ImageView backButton;
    protected ImageView forwardButton;
    protected ProgressBar progressBar;
    protected WebView webView;
    protected ImageView reloadButton;

    private WebSettings webSettings;
    private String title;
    /**
     * Extra headers for the first load. The map is empty unless the web_activity_header extra
     * holds JSON, and loadPage picks its loadUrl variant based on it.
     */
    private Map<String, String> headers = new HashMap<>();
    private String url;
    /**
     * True between onPageStarted and onPageFinished; reloadOrStop reads it to choose between
     * stopping and reloading.
     */
    private boolean loading;

    protected boolean isExportEnabled() {
        return exportEnabled;
    }

    /**
     * This flag and those below are false when the intent has no extras or lacks the key, since
     * Bundle.getBoolean returns false in that case.
     */
    private boolean exportEnabled;

    protected boolean isClearCacheOnInit() {
        return clearCacheOnInit;
    }

    public boolean isJsOpenWindows() {
        return jsOpenWindows;
    }

    protected boolean isJsEnabled() {
        return jsEnabled;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }

    protected boolean isTitleFromPage() {
        return titleFromPage;
    }

    protected boolean isToolbarEnabled() {
        return toolbarEnabled;
    }

    private boolean clearCacheOnInit;
    private boolean toolbarEnabled;
    private boolean titleFromPage;
    private boolean jsEnabled;
    private boolean jsOpenWindows;
    private boolean supportZoom;

    protected DownloadListener createDownloadListener() {
        return (url, userAgent, contentDisposition, mimetype, contentLength) -> onDownload(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    /**
     * Downloads are not handled here. The URL is handed to any app that can view it, and nothing
     * happens if no app can.
     */
    private void onDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        i.setData(uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) { // no matched view
        }
    }

    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView that the app handles the alert. The page stays
                // blocked until the dialog calls result.confirm.
                Utility.showCommonDialog(mContext, message, b -> result.confirm());
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // OK confirms and Cancel cancels, so the page's confirm() returns true or false to
                // match.
                Utility.showTwoButtonCommonDialog(mContext,
                        getString(AppSettings.getInstance().getStringId("g_hint")),
                        message,
                        false,
                        getString(AppSettings.getInstance().getStringId("g_ok")),
                        b -> result.confirm(),
                        getString(AppSettings.getInstance().getStringId("g_cancel")),
                        b -> result.cancel());
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The text entered is returned to the page's prompt(), and cancelling makes
                // prompt() return null.
                Utility.showEditTextCommonDialog(mContext,
                        getString(AppSettings.getInstance().getStringId("g_hint")),
                        message,
                        "",
                        defaultValue,
                        -1,
                        getString(AppSettings.getInstance().getStringId("g_ok")),
                        getString(AppSettings.getInstance().getStringId("g_cancel")),
                        new Utility.EditTextCommonDialogClickListener() {
                            @Override
                            public void onPositiveClick(String input) {
                                result.confirm(input);
                            }

                            @Override
                            public void onNegativeCLick() {
                                result.cancel();
                            }
                        });
                return true;
            }
        };
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Switches the reload button to its cancel icon and shows the progress bar.
                setLoading(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null != url) { // to prevent crash
                    // Schemes other than http are handed to an external app; for example, a tel:
                    // link goes to whatever app handles it. Any failure is swallowed and the page
                    // stays as it was.
                    if (!url.startsWith("http") && !url.startsWith("https")) { // non http protocol
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) { // no matched view
                        }
                    } else {
                        // http and https links load in this WebView and update url, so shareUrl
                        // exports the current page. The load happens here, so the method returns
                        // true.
                        setUrl(url);
                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    // A null URL falls back to the WebView's own handling.
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // reset title
                final String title = view.getTitle();
                // The page title replaces the extras title only when that flag is set and the page
                // has a title.
                if (isTitleFromPage() && !TextUtils.isEmpty(title)) {
                    setNavTitleText(title);
                }
                setLoading(false);
                // The back and forward buttons mirror the WebView history after every finished
                // page.
                if (webView.canGoBack()) {
                    backButton.setEnabled(true);
                } else {
                    backButton.setEnabled(false);
                }
                if (webView.canGoForward()) {
                    forwardButton.setEnabled(true);
                } else {
                    forwardButton.setEnabled(false);
                }
            }
        };
    }

    protected Map<String, String> getHeaders() {
        return headers;
    }

    protected String getPageTitle() {
        return title;
    }

    protected String getUrl() {
        return url;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    /**
     * Swaps the reload button between its cancel and reload icons, and shows the progress bar only
     * while loading.
     */
    protected void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            reloadButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_browser_ctrl_cancel_n"));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            reloadButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_browser_ctrl_reload_n"));
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void readIntentExtras() {

        // Needs webView already bound, and configureWebView later applies its flags to these
        // settings. The restored URL is an empty string when none was saved, and then loadPage
        // loads nothing.
        webSettings = webView.getSettings();

        // restore prev url first
        setUrl(loadSavedUrl(mContext));

        // get intent stuffs then
        if (null != getIntent() && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            title = extras.getString("web_activity_title");
            clearCacheOnInit = extras.getBoolean("web_activity_clear_cache_when_initial");
            titleFromPage = extras.getBoolean("web_activity_title_form_web_page");
            toolbarEnabled = extras.getBoolean("web_activity_toolbar_enable");
            exportEnabled = extras.getBoolean("web_activity_export_enable");
            jsEnabled = extras.getBoolean("web_activity_enable_js");
            jsOpenWindows = extras.getBoolean("web_activity_js_can_open_widows_automatically");
            supportZoom = extras.getBoolean("web_activity_support_zoom");

            // The header extra must be a JSON object of string pairs; the TypeToken supplies the
            // generic map type that Gson needs. Malformed JSON makes Gson throw.
            if (!TextUtils.isEmpty(extras.getString("web_activity_header"))) {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                headers = new Gson().fromJson(extras.getString("web_activity_header"), type);
            }
        }
    }

    /**
     * Stores the URL that the next WebActivity opens with; apply writes it in the background.
     */
    public static void saveUrl(Context context, String url) {
        SharedPreferences.Editor sp = context.getSharedPreferences("web_pref", Context.MODE_PRIVATE).edit();
        sp.putString("url", url);
        sp.apply();
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    public static String loadSavedUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("web_pref", Context.MODE_PRIVATE);
        return sp.getString("url", "");
    }

    protected void setupToolbar() {
        setNavTitleText(getPageTitle());
        if (isExportEnabled()) {
            addNavRightButton(AppSettings.getInstance().getDrawableId("btn_browser_ctrl_export_n"), this::onExportClicked);
        }
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_back_std_n"), this::onBackButtonClicked);
        // The bottom toolbar is shown only when its extra was true.
        toolbarLayout.setVisibility(isToolbarEnabled() ? View.VISIBLE : View.GONE);
        toolbarLayout.setBackgroundColor(AppSettings.getInstance().getColor("bar_background"));
        backButton.setImageDrawable(AppConfig.getInstance().getBackIcon());
        forwardButton.setImageDrawable(AppConfig.getInstance().getForwardIcon());
        // The same view as reloadButton. setLoading later swaps this icon as pages start and
        // finish.
        ImageView reload = findViewById(ViewIds.webReloadButton);
        reload.setImageResource(AppSettings.getInstance().getDrawableId("btn_browser_ctrl_reload_n"));

        backButton.setOnClickListener(this::onGoBackClicked);
        forwardButton.setOnClickListener(this::onGoForwardClicked);
        reloadButton.setOnClickListener(this::onReloadClicked);
    }

    protected void configureWebView() {
        // Enable localStorage
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(isJsEnabled());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(isJsOpenWindows());

        // Zoom support is always on. The extra only adds pinch zoom through the built-in controls,
        // with the on-screen zoom buttons hidden.
        webSettings.setSupportZoom(true);
        if (isSupportZoom()) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }

        webView.setWebViewClient(createWebViewClient());

        webView.setDownloadListener(createDownloadListener());

        webView.setWebChromeClient(createChromeClient());

        // Passing true also deletes disk cache files, while false clears only the in-memory cache.
        webView.clearCache(isClearCacheOnInit());

        // Both buttons stay disabled until the first onPageFinished checks the history.
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
    }


    protected void shareUrl() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Shares the current url, which may differ from the starting one after in-page navigation.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getUrl());
        startActivity(Intent.createChooser(sendIntent, getString(AppSettings.getInstance().getStringId("g_sharetitle"))));
    }

    protected void loadPage() {
        // An empty url, for example when nothing was saved, leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            // Custom headers are sent only when the map has entries.
            if (headers.isEmpty()) {
                webView.loadUrl(getUrl());
            } else {
                webView.loadUrl(getUrl(), getHeaders());
            }
        }
    }

    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    protected void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    protected void reloadOrStop() {
        // While a page is loading the button stops it; otherwise it reloads the page.
        if (loading) {
            webView.stopLoading();
        } else {
            webView.reload();
        }
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activityWeb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        setupToolbar();
        configureWebView();
        loadPage();
    }

    protected void bindViews() {
        webView = findViewById(ViewIds.webView);
        backButton = findViewById(ViewIds.webBackButton);
        forwardButton = findViewById(ViewIds.webForwardButton);
        reloadButton = findViewById(ViewIds.webReloadButton);
        progressBar = findViewById(ViewIds.webProgressBar);
        toolbarLayout = findViewById(ViewIds.webToolbarLayout);
    }


    @Override
    public void onBackPressed() {
        // Hardware back walks the page history first and closes the screen only at its start,
        // whereas the toolbar back button closes it directly.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void onExportClicked(View v) {
        shareUrl();
    }

    private void onBackButtonClicked(View v) {
        finish();
    }

    private void onGoBackClicked(View v) {
        goBack();
    }

    private void onGoForwardClicked(View v) {
        goForward();
    }

    private void onReloadClicked(View v) {
        reloadOrStop();
    }
}
