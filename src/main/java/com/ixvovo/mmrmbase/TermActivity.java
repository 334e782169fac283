/*
 * Displays one term's content. When the read type asks for agreement, the agree button stays
 * disabled until the content fits on screen or has been scrolled to within 10 px of its end.
 * onCreate binds views, reads the term JSON, read type and screen name from the intent, and then
 * setupViews shows or hides the agree UI and loads the content. A global layout listener measures
 * the content, and the page-finished callback fires layout again so the measurement sees the
 * loaded page. Agreeing either finishes with RESULT_OK at once or first reports the term as read
 * through TermApiService.
 */
package com.ixvovo.mmrmbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.widget.TermWebContentView;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmtermapi.model.ReadTermBody;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import utils.WebLinkHandler;

import settings.AppSettings;
import config.AppConfig;
import font.FontApplier;
import termapi.TermApiService;

import java.util.ArrayList;

@Route(path = "/base/TermActivity")
public class TermActivity extends BaseActivity {

    protected FrameLayout contentLayout;
    protected TermWebContentView termContentView;
    protected TextView agreeButton;
    protected TextView headerText;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Parsed from the term_term extra. It stays null when the extra is absent or empty, and then
     * agreeing finishes without any request.
     */
    private TermBean term;
    /**
     * Bundle.getInt gives 0 when the extra is missing, and 0 counts as a read type that requires
     * agreement.
     */
    private int readType;
    private String screenName;

    /**
     * False only for read type 133, or when the intent has no extras at all, because the field
     * then keeps its default.
     */
    private boolean agreementRequired;
    /**
     * Cached copy of the button's enabled state, so updateAgreeState acts only on real changes.
     */
    private boolean agreeEnabled;

    @Override
    protected int getContentView() {
        return LayoutIds.activityTerm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in setupViews so it no longer fires for the term view.
        termContentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(screenName);
    }

    protected void finishWithResult() {
        // TermsUpdateActivity checks for this RESULT_OK to tick the matching row; the empty Intent
        // carries no data.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Runs on every global layout pass while agreement is required. Example: with a 1200 px
     * container and 3000 px of content, scrolling is needed, so the button is disabled and a
     * scroll listener is set that captures 3000. Content of 900 px enables the button at once.
     */
    protected void onContentMeasured(int contentHeight) {
        boolean scrollRequired = contentLayout.getHeight() < contentHeight;
        // start checking if scroll is required
        if (scrollRequired) {
            updateAgreeState(false);
            termContentView.setScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onContentScrolled(contentHeight, v, scrollX, scrollY, oldScrollX, oldScrollY));
        } else {
            updateAgreeState(true);
        }
    }

    protected void updateAgreeState(boolean enabled) {
        // Skipping equal values avoids repeated UI work from frequent scroll callbacks.
        // runOnUiThread applies the change at once on the main thread and posts it otherwise.
        if (agreeEnabled != enabled) {
            agreeEnabled = enabled;
            runOnUiThread(() -> setAgreeEnabled(enabled));
        }
    }

    protected void bindViews() {
        contentLayout = findViewById(ViewIds.termContentLayout);
        termContentView = findViewById(ViewIds.termWebContentView);
        agreeButton = findViewById(ViewIds.termAgreeButton);
        headerText = findViewById(ViewIds.termHeaderText);
    }

    protected void readIntentExtras() {
        // collect intent stuffs if any
        if (null != getIntent() && getIntent().getExtras() != null) {
            String termJson = getIntent().getExtras().getString("term_term");
            readType = getIntent().getExtras().getInt("term_read_type");
            screenName = getIntent().getExtras().getString("term_screen_name");
            if (!TextUtils.isEmpty(termJson)) {
                term = new Gson().fromJson(termJson, TermBean.class);
            }
            // Every read type except 133 requires agreement.
            agreementRequired = (readType != 133);
        }
    }

    protected void setupViews() {
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_close_std_n"),
                this::onCloseClicked);

        FontApplier.apply(agreeButton);
        agreeButton.setText(AppSettings.getInstance().getStringId("term_b_agree"));
        agreeButton.setOnClickListener(this::onAgreeClicked);
        // Seeds the cache from the layout's initial state so the first updateAgreeState(false)
        // really disables a button that starts enabled.
        agreeEnabled = agreeButton.isEnabled();

        contentLayout.setBackground(AppConfig.getInstance().getBackground());
        headerText.setText(AppSettings.getInstance().getStringId("term_header"));
        headerText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // measure(0, 0) uses an UNSPECIFIED spec, so the measured height is the full
                // content height rather than the visible area.
                termContentView.measure(0, 0);
                final int contentHeight = termContentView.getMeasuredHeight();
                // The listener is always registered, but it only drives the agree state when
                // agreement is required.
                if (agreementRequired) {
                    onContentMeasured(contentHeight);
                }
            }
        };
        termContentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // make buttons visible if agreement required
        if (agreementRequired) {
            // Disabled before the content loads, so agreeing cannot happen before the content
            // length is known.
            updateAgreeState(false);
            agreeButton.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);
        } else {
            agreeButton.setVisibility(View.GONE);
            headerText.setVisibility(View.GONE);
        }
        // then render term content
        if (term != null) {
            setNavTitleText(term.getTitle());
            if (!TextUtils.isEmpty(term.getContent())) {
                // The handler's onFinish starts a new measurement once the page has loaded;
                // onStart does nothing.
                termContentView.setTermContent(term.getContent(), new WebLinkHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        // force re-calculate layout to get correct content height
                        contentLayout.getViewTreeObserver().dispatchOnGlobalLayout();
                    }
                });
            } else {
                // With no content there is nothing to scroll, so agreeing is allowed straight
                // away.
                updateAgreeState(true);
            }
        }
    }

    private void onContentScrolled(int contentHeight, WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int viewHeight = v.getHeight();
        // calculate distance between view bottom to scroll y'
        boolean shouldEnableAgree = (contentHeight - viewHeight - scrollY) <= 10;
        // Example: content 3000, view 1200 and scrollY 1795 leave 5 px, so the button is enabled.
        // Scrolling back to 1700 leaves 100 px and disables it again.
        updateAgreeState(shouldEnableAgree);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onAgreeClicked(View v) {
        handleAgreeAction();
    }

    private void setAgreeEnabled(boolean enabled) {
        agreeButton.setEnabled(enabled);
    }

    public void handleAgreeAction() {
        // Read type 121, or no parsed term, finishes immediately without calling the API.
        if (readType == 121 || term == null) {
            finishWithResult();
        } else {
            requestReadTerm();
        }
    }

    protected void requestReadTerm() {
        // The request names only this term's id and carries the member's access token.
        ReadTermBody.Params params = new ReadTermBody.Params(new ArrayList<Integer>() {{
            add(term.getId());
        }});
        ReadTermBody body = new ReadTermBody(params, MemberHelper.getMemberAccessToken(mContext));
        // The dialog stays up until the callback's onRequestDone dismisses it.
        showProgressDialog();
        TermApiService.getInstance().readTerm(body, new ApiRequest<>(mContext, readTermCallback));
    }

    private ApiCallback readTermCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse result) {
            // Only read type 122 also records the term as read locally before finishing.
            if (readType == 122) {
                MemberHelper.setMemberAlreadyReadTerm(mContext, term);
            }
            finishWithResult();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String exceptionString, String errorMessage) {
            // On failure the screen stays open with the agree button still enabled, so the user
            // can try again.
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        }

        @Override
        public void onRequestDone(String requestID) {
            dismissProgressDialog();
        }
    };
}
