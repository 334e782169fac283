/*
 * Drives the second step of password recovery: it takes a temporary token and a mobile number from
 * the launching intent, builds a form with a numeric code field, a footer naming the mobile, a
 * verify button and a resend button, and starts a countdown that keeps the resend button inert.
 * Verify sends the typed code with the temporary token and, on success, routes to the
 * reset-password screen carrying the same token. Resend asks the backend for a new code and
 * restarts the countdown. Each request opens the progress dialog and its callback closes it.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmmember.model.backend.auth.ForgetPasswordVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.ResendForgetVerifyBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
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
import settings.AppSettings;

import java.util.ArrayList;

@Route(path = "/member/ForgetPasswordVerifyActivity")
public class ForgetPasswordVerifyActivity extends BaseActivity {
    private ImageView logoImage;

    private FormView formView;

    /**
     * Has no click listener until startResendTimer assigns one, so buildForm must run before it.
     */
    private ButtonFormItem resendButton;
    /**
     * Null when the resend delay setting is zero or less; otherwise it holds the latest countdown,
     * which onDestroy cancels.
     */
    private CountDownTimer resendTimer;
    private EditTextFormItem verifyCodeItem;
    private ButtonFormItem verifyButton;
    /**
     * Sent with both the verify and resend bodies and passed on to the reset screen; an empty
     * string when the extra is missing or empty, null when the intent has no extras at all.
     */
    private String tempToken;
    private String mobile;

    /**
     * On success the reset screen opens with tempToken; this activity does not finish itself here.
     */
    private ApiCallback verifyCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse result) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.member_reset_password_router))
                    .withString("member_reset_password_temp_token", tempToken)
                    .navigation();
        }

        @Override
        public void onRequestDone(String iTag) {
            // Closes the dialog opened in requestVerify.
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String tag, String message) {
            // Shows the network or server error; the user stays on this screen and can retry.
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    /**
     * On success the message text returned by the backend is shown in a dialog.
     */
    private ApiCallback resendCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse result) {
            Utility.showCommonDialog(mContext, result.getRm(), null);
        }

        @Override
        public void onRequestDone(String iTag) {
            // Closes the dialog opened in requestResend.
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String tag, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.m_activity_forget_password_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // parseIntent must precede buildForm because the footer formats mobile; initViews must
        // precede setupTitleAndLogo and buildForm, which use logoImage and formView;
        // startResendTimer comes last because it writes to resendButton created in buildForm.
        parseIntent();
        initViews();
        setupTitleAndLogo();
        buildForm();
        startResendTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick calls from updating the button after the activity is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    private void initViews() {
        formView = findViewById(R.id.m_form_view);
        logoImage = findViewById(R.id.m_forget_password_verify_logo);
    }

    private void parseIntent() {
        // Without extras neither field is assigned, so both keep their null default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String tempToken = getIntent().getExtras().getString("member_forget_password_verify_temp_token");
            String mobile = getIntent().getExtras().getString("member_forget_password_verify_mobile");
            if (!TextUtils.isEmpty(tempToken)) {
                this.tempToken = tempToken;
            } else {
                this.tempToken = "";
            }

            if (!TextUtils.isEmpty(mobile)) {
                this.mobile = mobile;
            } else {
                this.mobile = "";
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
        // Numeric input; its empty-error message is built from the same title text.
        verifyCodeItem = kitHelper.getDefaultSettingVerifyCodeItem(AppConfig.getInstance().getVerifyCodeSetting())
                .setTitleText(AppSettings.getInstance().getStringRes("memberforgetpwdverify_verifycode"))
                .setHint(AppSettings.getInstance().getStringRes("memberforgetpwdverify_p_verifycode"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringRes("memberforgetpwdverify_verifycode")))
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        // The footer format string takes mobile as its argument, so it shows the number parsed
        // from the intent.
        final ActionItemBuilder layout_action= new ActionItemBuilder(mContext)
                .setText(getString(AppSettings.getInstance().getStringRes("memberforgetpwdverify_footer"), mobile))
                .setTextSizeRes(R.dimen.m_footer_text_size)
                .setPadding(headerPadding, 0, headerPadding, 0)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("background_text_second")));

        verifyButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringRes("memberforgetpwdverify_b_verify"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_main_text")))
                .setTextSizeRes(R.dimen.m_button_text_size)
                .setPadding(0, headerPadding, 0, headerPadding)
                .setMargin(verticalPadding, 0, verticalPadding, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_main_background")))
                .setOnClickListener(v -> submitIfValid(adapter, v));
        // No listener is set here; startResendTimer decides whether a click resends or does
        // nothing.
        resendButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringRes("memberforgetpwdverify_b_resend"))
                .setTextColor(AppSettings.getInstance().getColor("common_btn_background_inside_second_text"))
                .setTextSizeRes(R.dimen.m_button_text_size)
                .setPadding(0, headerPadding, 0, headerPadding)
                .setMargin(verticalPadding, 0, verticalPadding, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_second_background")));

        // The order of addItem calls is the on-screen order: code field, divider, footer, divider,
        // verify button, gap, resend button.
        adapter.addItem(verifyCodeItem);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.m_divider_height)));
        adapter.addItem(layout_action);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.m_divider_height)));
        adapter.addItem(verifyButton);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.m_vertical_padding)));
        adapter.addItem(resendButton);
        formView.setAdapter(adapter);
    }

    private void setupTitleAndLogo() {
        setNavTitleText(AppSettings.getInstance().getStringRes("memberforgetpwdverify_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableRes("img_common_form_logo_n"));
    }

    private void submitIfValid(FormAdapter adapter, View btn) {
        // Stops before any request when an input is empty and shows the adapter's empty-field
        // message.
        if (!adapter.isAllInputFilled()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);
            return;
        }

        requestVerify();
    }

    private void requestVerify() {
        ForgetPasswordVerifyBody.Params params = new ForgetPasswordVerifyBody.Params();
        params.setVerify_code(verifyCodeItem.getInputString());

        ForgetPasswordVerifyBody body = new ForgetPasswordVerifyBody(params, tempToken);
        showProgressDialog();
        MemberAPI.getInstance().forgetPasswordVerify(body, new ApiRequest<>(mContext, verifyCallback));
    }

    private void requestResend() {
        ResendForgetVerifyBody body = new ResendForgetVerifyBody(tempToken);
        showProgressDialog();
        MemberAPI.getInstance().resendForgetVerify(body, new ApiRequest<>(mContext, resendCallback));
    }

    private void onResendClick(View v) {
        resendCode();
    }

    /**
     * The setting value is multiplied by 1000, so a value of 60 gives a 60 000 ms countdown with a
     * tick every 1 000 ms.
     */
    private void startResendTimer() {
        Integer timerInMillis = AppSettings.getInstance().getSettings().getMemberVerifyResendSeconds();

        if (timerInMillis > 0) {
            resendTimer = new CountDownTimer(timerInMillis * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: 4 500 ms left shows 4, and 999 ms left shows 0.
                    int seconds = (int)(millisUntilFinished / 1000);
                    resendButton.setText(getString(AppSettings.getInstance().getStringRes("memberforgetpwdverify_b_seconds"), String.valueOf(seconds)));
                    // Reset on each tick so clicks during the countdown are swallowed.
                    resendButton.setOnClickListener(v -> doNothing(v));
                }

                @Override
                public void onFinish() {
                    resendButton.setText(getString(AppSettings.getInstance().getStringRes("memberforgetpwdverify_b_resend")));
                    // Once the countdown ends the button resends, and each press restarts the
                    // countdown.
                    resendButton.setOnClickListener(v -> resend(v));
                }
            };
            resendTimer.start();

        } else {
            // With a delay of zero or less there is no timer, resend is available at once, and
            // there is no cooldown between presses.
            resendButton.setText(getString(AppSettings.getInstance().getStringRes("memberforgetpwdverify_b_resend")));
            resendButton.setOnClickListener(v -> onResendClick(v));
        }
    }

    private void resend(View v) {
        resendCode();
    }

    private void doNothing(View v) {}

    /**
     * The timer restarts before the request goes out, so the button is inert again immediately;
     * any earlier timer has already finished, since resend is only clickable after onFinish or
     * when no timer exists.
     */
    protected void resendCode() {
        startResendTimer();
        requestResend();
    }
}
