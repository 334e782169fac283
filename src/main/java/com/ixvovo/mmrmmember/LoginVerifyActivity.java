/*
 * Completes sign-in for an account that needs a one-time code: it takes a temporary token and a
 * mobile number from the intent, shows a form with a numeric code field, a footer naming the
 * mobile, a verify button and a resend button, and runs a resend countdown. A successful verify
 * stores the returned member access token, registers the push token, then fetches the member's
 * read terms with that new token and marks the "register" term as read. pendingRequests gets a tag
 * for each request sent, and each callback's onRequestDone removes it and calls finishLoginIfDone.
 * Once the list is empty that method closes the progress dialog and, if the member is logged in,
 * logs an analytics event and opens the home screen.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.firebase.FirebaseApp;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PushModuleReflectHelper;
import com.ixvovo.mmrmmember.helper.MemberModuleEventHelper;
import com.ixvovo.mmrmmember.model.backend.auth.LoginVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.LoginVerifyResponse;
import com.ixvovo.mmrmmember.model.backend.auth.ResendLoginVerifyBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;
import config.AppConfig;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import stream.ListStream;
import settings.AppSettings;
import termapi.TermApiService;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/member/LoginVerifyActivity")
public class LoginVerifyActivity extends BaseActivity {
    private FormView formView;
    private ImageView logoImage;
    /**
     * Null when the resend delay setting is zero or less; otherwise it holds the latest countdown,
     * which onDestroy cancels.
     */
    private CountDownTimer resendTimer;
    /**
     * Has no click listener until startResendTimer sets one.
     */
    private ButtonFormItem resendButton;
    private EditTextFormItem verifyCodeItem;
    private ButtonFormItem verifyButton;
    private ActionItemBuilder footerText;

    private String mobile;
    /**
     * Sent with the verify and resend bodies; empty when the extra is missing.
     */
    private String tempToken;

    // Tags of running requests; the progress dialog closes once all of them are done.
    private List<String> pendingRequests = new ArrayList<>();

    /**
     * Each anonymous callback is its own class, so getClass().getName() gives the three callbacks
     * distinct tags; a tag added twice needs two removals, since List.remove drops one occurrence.
     */
    private ApiCallback loginCallback = new ApiCallback<LoginVerifyResponse>() {
        @Override
        public void onRequestSuccess(LoginVerifyResponse result) {
            // The token is stored first so that push registration and fetchTerms, which reads it
            // back through MemberHelper, act for this member.
            MemberHelper.setMemberAccessToken(mContext, result.getData());
            PushModuleReflectHelper.getInstance().registerPushToken(mContext);
            // fetchTerms adds its tag here, so if onRequestDone follows onRequestSuccess the list
            // still holds the term tag when the login tag is removed, and navigation waits for the
            // terms request.
            fetchTerms();
        }

        @Override
        public void onRequestDone(String iTag) {
            // The tag is removed whatever the outcome, so the dialog can close once nothing else
            // is pending.
            pendingRequests.remove(iTag);
            finishLoginIfDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String tag, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }

    };

    private ApiCallback termCallback = new ApiCallback<MyReadTermResponse>() {
        @Override
        public void onRequestSuccess(MyReadTermResponse result) {
            // Takes the first term whose type is "register", if there is one, and records its
            // getTerms value as read; with no match nothing is stored.
            ListStream.of(result.getData())
                    .filter(this::isRegisterTerm)
                    .findFirst()
                    .ifPresent(this::setAlreadyRead);
        }

        @Override
        public void onRequestDone(String iTag) {
            // Fires from onRequestDone rather than onRequestSuccess, so it does not depend on the
            // terms result.
            MemberModuleEventHelper.getInstance().memberLoginSuccess();
            pendingRequests.remove(iTag);
            finishLoginIfDone();
        }

        // The failure is ignored, so a failed terms request does not block the login from
        // finishing.
        @Override
        public void onRequestFailure(boolean isNetworkError, String tag, String message) {

        }

        private boolean isRegisterTerm(TermInformationBean bean) {
            return TextUtils.equals("register", bean.getType());
        }

        private void setAlreadyRead(TermInformationBean term) {
            MemberHelper.setMemberAlreadyReadTerm(mContext, term.getTerms());
        }

    };

    private ApiCallback resendCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse result) {
            // Shows the message text returned by the backend.
            Utility.showCommonDialog(mContext, result.getRm(), null);
        }

        @Override
        public void onRequestDone(String iTag) {
            // A resend also goes through finishLoginIfDone; if no login is recorded, that only
            // closes the dialog once nothing else is pending.
            pendingRequests.remove(iTag);
            finishLoginIfDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String tag, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.m_activity_login_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first because setupTitleAndLogo and buildForm use logoImage and formView;
        // parseIntent precedes buildForm, whose footer formats mobile; startResendTimer comes last
        // because it writes to resendButton.
        initViews();
        parseIntent();
        setupTitleAndLogo();
        buildForm();
        startResendTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    private void initViews() {
        formView = findViewById(R.id.m_login_verify_form_view);
        logoImage = findViewById(R.id.m_login_verify_logo);
    }

    private void parseIntent() {
        // The defaults are set before the extras check, so both fields are non-null even when the
        // intent has no extras.
        this.mobile = "";
        this.tempToken = "";

        if (getIntent() != null && getIntent().getExtras() != null) {
            String tempToken = getIntent().getExtras().getString("login_verify_temp_access_token");
            String mobile = getIntent().getExtras().getString("login_verify_mobile");
            if (!TextUtils.isEmpty(tempToken)) {
                this.tempToken = tempToken;
            }

            if (!TextUtils.isEmpty(mobile)) {
                this.mobile = mobile;
            }
        }
    }

    private void buildForm() {
        // The kit is used here only to obtain the verify-code item preconfigured from the app's
        // verify-code setting.
        BaseFormKitHelper<MemberProfileDataBean> kitHelper = new MemberFormKit(mContext, new ArrayList<>());
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.m_vertical_padding);
        int headerPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.m_header_padding);
        FormAdapter adapter = new FormAdapter();
        verifyCodeItem = kitHelper.getDefaultSettingVerifyCodeItem(AppConfig.getInstance().getVerifyCodeSetting())
                .setTitleText(AppSettings.getInstance().getStringRes("memberloginverify_verifycode"))
                .setHint(AppSettings.getInstance().getStringRes("memberloginverify_p_verifycode"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringRes("memberloginverify_verifycode")))
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        // The footer format string takes mobile as its argument.
        footerText = new ActionItemBuilder(mContext)
                .setText(getString(AppSettings.getInstance().getStringRes("memberloginverify_footer"), mobile))
                .setTextSizeRes(R.dimen.m_footer_text_size)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("background_text_second")))
                .setPadding(headerPadding, 0, headerPadding, 0);
        // The captured adapter lets a click check every input in this form.
        verifyButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringRes("memberloginverify_b_verify"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_main_text")))
                .setTextSizeRes(R.dimen.m_button_text_size)
                .setPadding(0, headerPadding, 0, headerPadding)
                .setMargin(verticalPadding, 0, verticalPadding, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_main_background")))
                .setOnClickListener(v -> submitIfValid(adapter, v));
        // No listener is set here; startResendTimer decides whether a click resends or does
        // nothing.
        resendButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringRes("memberloginverify_b_resend"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_second_text")))
                .setTextSizeRes(R.dimen.m_button_text_size)
                .setPadding(0, headerPadding, 0, headerPadding)
                .setMargin(verticalPadding, 0, verticalPadding, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_second_background")));

        // The order of addItem calls is the on-screen order: code field, divider, footer, divider,
        // verify button, gap, resend button.
        adapter.addItem(verifyCodeItem);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.m_divider_height)));
        adapter.addItem(footerText);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.m_divider_height)));
        adapter.addItem(verifyButton);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.m_vertical_padding)));
        adapter.addItem(resendButton);
        formView.setAdapter(adapter);
    }

    private void setupTitleAndLogo() {
        setNavTitleText(AppSettings.getInstance().getStringRes("memberloginverify_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableRes("img_common_form_logo_n"));
        // When the configured drawable is not an existing image, the view is set to GONE and takes
        // no layout space.
        if (!Utility.checkResourceImageExist(mContext, AppSettings.getInstance().getDrawableRes("img_common_form_logo_n"))) {
            logoImage.setVisibility(View.GONE);
        }
    }

    private void submitIfValid(FormAdapter adapter, View btn) {
        // Stops before any request when an input is empty and shows the adapter's empty-field
        // message.
        if (!adapter.isAllInputFilled()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);
            return;
        }

        requestLogin();
    }

    private void onResendClick(View v) {
        resendCode();
    }

    private void requestLogin() {
        LoginVerifyBody.Params params = new LoginVerifyBody.Params(verifyCodeItem.getInputString());
        LoginVerifyBody body = new LoginVerifyBody(params, tempToken);
        showProgressDialog();
        // The tag goes in before the call, so the callback never removes a tag that is not yet
        // listed.
        pendingRequests.add(loginCallback.getClass().getName());
        MemberAPI.getInstance().loginVerify(body, new ApiRequest<>(mContext, loginCallback));
    }

    private void fetchTerms() {
        // Asks only for the "register" type, the same type termCallback filters for.
        MyReadTermBody.Params params = new MyReadTermBody.Params(new ArrayList<String>() {{ add("register"); }});
        // Uses the member token just stored by loginCallback, not tempToken.
        MyReadTermBody termRequestBody = new MyReadTermBody(params, MemberHelper.getMemberAccessToken(mContext));
        showProgressDialog();
        pendingRequests.add(termCallback.getClass().getName());
        TermApiService.getInstance().getMyReadTerm(termRequestBody, new ApiRequest<>(mContext, termCallback));
    }

    private void requestResend() {
        ResendLoginVerifyBody body = new ResendLoginVerifyBody(tempToken);
        showProgressDialog();
        pendingRequests.add(resendCallback.getClass().getName());
        MemberAPI.getInstance().resendLoginVerify(body, new ApiRequest<>(mContext, resendCallback));
    }

    private void startResendTimer() {
        // The value is multiplied by 1000: a setting of 30 gives a 30 000 ms countdown ticking
        // every 1 000 ms.
        Integer timerInMillis = AppSettings.getInstance().getSettings().getMemberVerifyResendSeconds();

        if (timerInMillis > 0) {
            resendTimer = new CountDownTimer(timerInMillis * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: 4 500 ms left shows 4, and 999 ms left shows 0.
                    int seconds = (int)(millisUntilFinished / 1000);
                    resendButton.setText(getString(AppSettings.getInstance().getStringRes("memberloginverify_b_seconds"), String.valueOf(seconds)));
                    // Reset on each tick so clicks during the countdown are swallowed.
                    resendButton.setOnClickListener(v -> doNothing(v));
                }

                @Override
                public void onFinish() {
                    resendButton.setText(getString(AppSettings.getInstance().getStringRes("memberloginverify_b_resend")));
                    resendButton.setOnClickListener(v -> resend(v));
                }
            };
            resendTimer.start();

        } else {
            // With a delay of zero or less there is no timer and no cooldown between resend
            // presses.
            resendButton.setText(getString(AppSettings.getInstance().getStringRes("memberloginverify_b_resend")));
            resendButton.setOnClickListener(v -> onResendClick(v));
        }
    }

    private void resend(View v) {
        resendCode();
    }

    private void doNothing(View v) {}

    /**
     * The timer restarts before the request, so the button is inert again at once; any earlier
     * timer has already finished, since resend is only clickable after onFinish or when no timer
     * exists.
     */
    protected void resendCode() {
        startResendTimer();
        requestResend();
    }

    private void finishLoginIfDone() {
        // The list is empty only after every listed request's onRequestDone has run; while one is
        // still running the dialog stays open.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            // Navigation needs LoginChecker to report a login, which on this screen follows the
            // token stored by a successful verify.
            if (LoginChecker.isLogin(mContext)) {
                // Skipped when no FirebaseApp has been initialized.
                if (!FirebaseApp.getApps(mContext).isEmpty()) {
                    getFirebaseAnalytics().logEvent("login", new Bundle());
                }

                // If home is already in the task, CLEAR_TOP with SINGLE_TOP brings that instance
                // forward and removes the activities above it, including this one, instead of
                // stacking a new home.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.main_home))
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                  .navigation(mContext);
            }
        }
    }
}
