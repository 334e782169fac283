/*
 * Loads the "TapPay-Wallet" terms from the term API, shows them in a WebView, and enables the
 * confirm button only once the end of the content has been reached. onCreate only finds views and
 * starts the request. The success callback picks the first response entry of that type, stores its
 * first term and calls setupContent, which wires the close button, the confirm button and a global
 * layout listener. That listener compares the content height with the scroll view height and
 * either enables the button at once or installs a scroll listener that toggles it by the distance
 * left to the bottom.
 */
package com.ixvovo.mmrmtappay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;

import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import utils.WebLinkHandler;
import stream.ListStream;
import settings.AppSettings;
import config.AppConfig;
import font.FontApplier;
import termapi.TermApiService;

import java.util.ArrayList;

@Route(path = "/tappay/TapPayTermsActivity")
public class TapPayTermsActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private FrameLayout contentLayout;
    private WebView webView;
    private TextView confirmButton;
    private TermBean term;
    /**
     * Registered on the WebView's tree observer, so the height check is redone on every layout
     * pass, for example after the loaded content grows.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected int getContentView() {
        return R.layout.activity_tappay_terms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();
        requestTerms();
    }

    private void findViews() {
        scrollView = (NestedScrollView) findViewById(R.id.terms_scroll_view);
        contentLayout = (FrameLayout) findViewById(R.id.terms_content_layout);
        webView = (WebView) findViewById(R.id.terms_web_view);
        confirmButton = (TextView) findViewById(R.id.terms_confirm_button);
    }

    private void setupContent() {
        // The close button is added only here, after terms arrive, not in onCreate.
        addNavLeftButtonImage(AppSettings.getInstance().getImageResId("btn_nav_close_std_n"), view -> onCloseClick(view));

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int myHeight = contentLayout.getHeight();
                setupScrollListener(myHeight);
            }
        };

        FontApplier.applyFont(confirmButton);
        confirmButton.setText(AppSettings.getInstance().getString("tappayterms_b_ok"));
        confirmButton.setOnClickListener(view -> onAgreeClick(view));

        contentLayout.setBackground(AppConfig.getInstance().getBackgroundDrawable());

        webView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The button starts disabled but visible; it becomes enabled at once when the term has no
        // content, or later through the layout and scroll checks.
        setButtonEnabled(false);
        confirmButton.setVisibility(View.VISIBLE);

        if (term != null) {
            setNavTitleText(term.getTitle());

            if (!TextUtils.isEmpty(term.getContent())) {
                AppUtils.loadContent(mContext, webView, term.getContent(), new WebLinkHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // Forces a layout pass once the WebView has loaded, so the height
                        // comparison sees the final content height.
                        contentLayout.getViewTreeObserver().dispatchOnGlobalLayout();
                    }
                });
            } else {
                setButtonEnabled(true);
            }
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onAgreeClick(View view) {
        onAgreeConfirmed();
    }

    // Content taller than the scroll view must be scrolled through before the button is enabled.
    private void setupScrollListener(int height) {
        // Example: content 2400px tall in a 1600px scroll view needs scrolling, so the button
        // stays off until the bottom is reached; content 1200px tall enables it at once.
        boolean needScroll = scrollView.getHeight() < height;
        if (needScroll) {
            setButtonEnabled(false);
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onContentScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
        } else {
            setButtonEnabled(true);
        }
    }

    private void onContentScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The last child of the scroll view is measured. diff is its top and bottom margins plus
        // its height, minus the viewport height, minus the scroll offset, which is the number of
        // pixels still below the visible area.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

        int diff = 0;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            diff = params.bottomMargin + params.topMargin;
        }

        diff += (view.getHeight() - scrollView.getHeight() - scrollView.getScrollY());

        // Within 10px of the bottom counts as fully read.
        if (diff <= 10) {
            setButtonEnabled(true);
        } else {
            setButtonEnabled(false);
        }
    }

    private void requestTerms() {
        BriefTermBody.Params params = new BriefTermBody.Params();
        // Requests a single term type, the same string that isTapPayWallet matches in the
        // response.
        params.setType(new ArrayList<String>() {{
            add("TapPay-Wallet");
        }});

        BriefTermBody body = new BriefTermBody(params);

        // Shown here and dismissed in onRequestDone.
        showProgressDialog();
        TermApiService.getInstance().requestBriefTerms(body, new ApiRequest<>(mContext, briefTermCallback));
    }

    private ApiCallback<BriefTermResponse> briefTermCallback = new ApiCallback<BriefTermResponse>() {
        private static boolean isTapPayWallet(TermInformationBean termInformationBean) {
            return TextUtils.equals("TapPay-Wallet", termInformationBean.getType());
        }

        private void applyTerm(TermInformationBean termInformationBean) {
            // Only the first term of the matching entry is stored and shown.
            term = termInformationBean.getTerms().get(0);
            setupContent();
        }

        @Override
        public void onRequestSuccess(BriefTermResponse briefTermResponse) {
            // If no entry has the "TapPay-Wallet" type, setupContent is not called, so no content,
            // close button or confirm button text is set up.
            ListStream.of(briefTermResponse.getData()).filter(termInformationBean -> isTapPayWallet(termInformationBean)).findFirst().ifPresent(termInformationBean -> applyTerm(termInformationBean));
        }

        @Override
        public void onRequestDone(String action) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    private void setButtonEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    public void onAgreeConfirmed() {
        // Only the "card_list" value acts. It stores that the terms were read before opening the
        // card list; any other value leaves the user on this screen.
        String tapPayCardPage = TapPayReflectHelper.getInstance().getTapPayCardPage();

        switch (tapPayCardPage) {
            case "card_list":
                TapPayPrefs.setReadTapPayTerms(mContext, true);
                ARouter.getInstance().build(getString(R.string.path_tappay_card_list)).navigation();
                break;
            default:
                break;
        }
    }
}
