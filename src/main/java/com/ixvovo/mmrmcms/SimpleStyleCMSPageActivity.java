/*
 * Fetches one CMS page by id from the backend, then shows its title in the nav bar and its content
 * in a WebView. onCreate reads the page id, binds the views and then starts the request.
 * setupViews must run before loadPage because the callback writes into webView. A progress dialog
 * is shown when the request starts and is dismissed in onRequestDone.
 */
package com.ixvovo.mmrmcms;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.ui.drawable.RoundedDrawableFactory;

import cms.Ids;
import cms.Layouts;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import utils.AppUtils;

@Route(path = "/cms/SimpleStyleCMSPageActivity")
public class SimpleStyleCMSPageActivity extends BaseActivity {
    private int pageId;
    private WebView webView;
    private FrameLayout container;

    @Override
    protected int getContentView() {
        return Layouts.simpleStyleCmsPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readPageIdFromIntent();
        setupViews();
        loadPage();
    }

    private void readPageIdFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is absent, so pageId stays 0 and page 0 is
            // requested.
            pageId = getIntent().getExtras().getInt("simple_style_cms_page_page_id");
        }
    }

    private ApiCallback requestCallback = new ApiCallback<CMSBookPageResponse>() {
        @Override
        public void onRequestSuccess(CMSBookPageResponse response) {
            setNavTitleText(response.getData().getTitle());

            String content = response.getData().getContent();

            // Null or empty content leaves the WebView untouched; the title has already been set.
            if (!TextUtils.isEmpty(content)) {
                AppUtils.loadWebContent(mContext, webView, content);
            }
        }

        @Override
        public void onRequestDone(String requestTag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestType, String errorMessage) {
            // On failure the error dialog and error state are shown; the progress dialog is still
            // dismissed through onRequestDone.
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };

    private void setupViews() {
        container = findViewById(Ids.simpleStyleContainer);

        webView = findViewById(Ids.simpleStyleWebView);
        // The WebView gets a rounded background from the shared drawable factory.
        webView.setBackground(RoundedDrawableFactory.getInstance().createRoundedDrawable());
    }

    private void loadPage() {
        CMSBookPageBody.Params params = new CMSBookPageBody.Params();
        params.setPage_id(pageId);
        CMSBookPageBody body = new CMSBookPageBody(params);

        showProgressDialog();
        CMSAPI.getInstance()
                .cmsBookPage(body, new ApiRequest<>(mContext, requestCallback));
    }
}
