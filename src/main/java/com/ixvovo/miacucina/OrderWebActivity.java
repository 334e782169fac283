/*
 * Opens the member's order page in a WebView by posting signed member data to a fixed URL.
 * onCreate reads the URL, sets up the navigation bar and configures the WebView, then fetches the
 * member profile. On success, the member number, mobile and name are encoded by OrderApi and
 * posted as the form field sign. The WebView client shows the progress bar while a page loads and
 * keeps link navigation inside the view; downloads are handed to another app.
 */
package com.ixvovo.miacucina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miacucina.app.R;
import com.ixvovo.miacucina.model.backend.OrderWebBody;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

import order.OrderApi;

@Route(path = "/app/OrderWebActivity")
public class OrderWebActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.web_progress)
    ProgressBar mWebLoadingLayout;

    private String orderUrl;

    private void initOrderUrl() {
        orderUrl = getString(R.string.order_web_url);
    }

    private void setupNavBar() {
        setNavTitleText(R.string.order_title);
        // The left navigation button acts as back.
        addNavLeftButtonImage(R.mipmap.btn_nav_home_order_n, this::onNavBackClicked);
    }

    private void onNavBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Only the URL is used: the download goes to whichever app answers a browsable VIEW intent for
     * it.
     */
    private void onFileDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void postOrderPage(String memberNo, String mobile, String name) {

        OrderWebBody orderWebBody = new OrderWebBody();
        orderWebBody.setMember_no(memberNo);
        orderWebBody.setMobile(mobile);
        orderWebBody.setName(name);

        // OrderApi decides the encoding; the page receives only this encoded value, never the raw
        // fields.
        String encodeMember = OrderApi.getInstance().encodeBody(orderWebBody);

        // Builds a form body with one field, e.g. sign=ABC when encodeBody returns ABC.
        String postData = String.format("%s=%s", "sign", encodeMember);
        // postUrl sends a POST request; getBytes uses the platform default charset, UTF-8 on
        // Android.
        mWebView.postUrl(orderUrl, postData.getBytes());
    }

    private void loadMemberAndOpenOrderPage() {
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                // On failure nothing is posted, so the WebView stays blank behind the dialog.
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            }

            @Override
            public void onRequestDone() {
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                // The order page opens only after a profile arrives, since posting needs these
                // three fields.
                postOrderPage(memberProfileDataBean.getMember_no(), memberProfileDataBean.getMobile(), memberProfileDataBean.getName());
            }
        });
    }

    private void setLoadingVisible(boolean isVisible) {
        mWebLoadingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setupWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // JavaScript, script-opened windows and DOM storage are turned on, while zoom is turned
        // off.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoadingVisible(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoadingVisible(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView; returning true stops the WebView from
                // loading the same URL a second time.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setDownloadListener(this::onFileDownload);
        // Passing true also clears the disk cache, so the order page is fetched fresh.
        mWebView.clearCache(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the URL and WebView must be ready before the profile callback posts the
        // page.
        initOrderUrl();
        setupNavBar();
        setupWebView();
        loadMemberAndOpenOrderPage();
    }
}
