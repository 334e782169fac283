/*
 * Shows a TapPay web page from the web_url intent extra and reacts to the URLs it tries to open.
 * Every navigation goes through shouldOverrideUrlLoading, which checks for a bind-finish or
 * pay-auth-finish URL and reads its status query parameter, where "0" means success. A bind result
 * opens a dialog whose button returns to the wallet page. A pay success returns RESULT_OK and
 * closes; a pay failure opens a dialog that closes the screen. Any other URL loads in the same
 * WebView. The hardware back key steps back through web history before closing.
 */
package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;

import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;

/**
 * ARouter registers the screen under this path, so it is opened by string.
 */
@Route(path = "/tappay/TapPayWebviewActivity")
public class TapPayWebviewActivity extends BaseActivity { 
    private WebView webView;

    /**
     * Stays null when the intent has no extras or no web_url key.
     */
    private String pageUrl;


    /**
     * The hardware back key steps back through page history first; the nav bar back button instead
     * closes the screen at once.
     */
    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else { 
            this.finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tappay_webview;
    }

    /**
     * readIntentUrl must run before setupWebView, which loads pageUrl as its last step; bindViews
     * must run before both the back-button setup and setupWebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindViews();
        this.readIntentUrl();
        this.setupBackButton();
        this.setupWebView();
    }

    private void bindViews() { 
        this.webView = this.findViewById(R.id.webView);
    }

    private void readIntentUrl() { 
        if (this.getIntent() != null && this.getIntent().getExtras() != null) { 
            this.pageUrl = this.getIntent().getExtras().getString("web_url");
        }
    }

    private void setupBackButton() {
        this.getNavBackButton().setOnClickListener(v -> this.onBackButtonClick(v));
    }

    private void setupWebView() { 
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() { 
            // Returns true for every URL, so the WebView never navigates on its own: ordinary URLs
            // are reloaded with loadUrl and finish URLs are consumed. The title is read before the
            // new URL loads, so it is the title of the page being left.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                String pageTitle = view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) { 
                    TapPayWebviewActivity.this.setNavTitleText(pageTitle);
                }

                Uri buildUri = Uri.parse(url);

                String statusString = "";
                String message = "";
                View.OnClickListener clickListener = null;

                // Matching is by substring anywhere in the URL. A finish URL without a status
                // parameter makes statusString null, and switching on a null String throws
                // NullPointerException.
                if (url.contains("TapPayWallet/bind_card_finish")) { 
                    statusString = buildUri.getQueryParameter("status");

                    // Example: a bind-finish URL with status=0 shows the success message; status=1
                    // or any other value shows the failure message.
                    switch(statusString) { 
                        case "0":
                            message = TapPayWebviewActivity.this.getString(AppSettings.getInstance().getStringId("tappaybind_a_success"));
                            // Inside the lambda, this is the anonymous WebViewClient, so these
                            // calls reach its private handlers below.
                            clickListener = v -> this.onBindSuccess(v);
                            break;
                        default:
                            message = TapPayWebviewActivity.this.getString(AppSettings.getInstance().getStringId("tappaybind_a_failure"));
                            clickListener = v -> this.onBindFailure(v);
                            break;
                    }

                    // The dialog appears in both bind cases; leaving the page happens only when
                    // the user taps its button.
                    Utility.showCommonDialog(TapPayWebviewActivity.this.mContext, message, clickListener);

                } else if (url.contains("TapPayWallet/pay_auth_finish")) {                  
                    statusString = buildUri.getQueryParameter("status");

                    switch(statusString) { 
                        case "0":
                            // RESULT_OK is set only here; every other exit leaves the default
                            // result, RESULT_CANCELED, for the caller.
                            TapPayWebviewActivity.this.setResult(Activity.RESULT_OK);
                            TapPayWebviewActivity.this.finish();
                            break;
                        default:
                            message = TapPayWebviewActivity.this.getString(AppSettings.getInstance().getStringId("tappayonlinepay_a_failure"));
                            clickListener = v -> this.onPayFailure(v);
                            Utility.showCommonDialog(TapPayWebviewActivity.this.mContext, message, clickListener);
                            break;
                    }
                } else { 
                    // Loading explicitly keeps other links inside this WebView rather than handing
                    // them to another app.
                    view.loadUrl(url);
                }
                return true;
            }

            // Returns to an existing wallet page with action 1, removing this screen and the
            // others above it.
            private void onBindSuccess(View view) {
                ARouter.getInstance()
                              .build(TapPayWebviewActivity.this.getString(R.string.walletPageStringId))
                              .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                              .withInt("action", 1)
                              .navigation(TapPayWebviewActivity.this.mContext);
            }

            // Navigates the same way as onBindSuccess; only the dialog message shown before it
            // differs.
            private void onBindFailure(View view) {
                ARouter.getInstance()
                                .build(TapPayWebviewActivity.this.getString(R.string.walletPageStringId))
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .withInt("action", 1)
                                .navigation(TapPayWebviewActivity.this.mContext);
            }

            // Closes without setting a result, so the caller sees a cancel.
            private void onPayFailure(View view) {
                TapPayWebviewActivity.this.finish();
            }
        });
        // The client is installed before loading, so links and redirects from the first page pass
        // through it.
        this.webView.loadUrl(this.pageUrl);
    }

    // ****************** On Click ****************** //
    private void onBackButtonClick(View view) { 
        // Unlike the hardware back key, this closes the screen without stepping back through web
        // history.
        this.finish();
    }
}
