/*
 * Asks for the payment password, verifies it through MemberReflectHelper, and then acts on the
 * integer "function" extra. Function 1 saves keyguard status and the password, then closes;
 * function 6 forwards the password to the route in "route_path"; function 3 opens the card page.
 * If keyguard status is 1 and a saved password exists, startup shows the device keyguard and
 * verifies the decrypted saved password without typing. Typed and keyguard input both go through
 * setPasswordAndVerify, which stores the password in a field that the success callback reads. A
 * list of loading tags keeps the progress dialog up until every started request has finished.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.KeyguardHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmtappay.helper.TapPayFormKitHelper;
import com.ixvovo.mmrmtappay.helper.TapPayWalletLocalConfigHelper;
import com.ixvovo.wmaformview.FormView;

import config.AppConfig;
import form.FormAdapter;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/tappay/TapPayAuthPasswordActivity")
public class TapPayAuthPasswordActivity extends BaseActivity {

    private FormView formView;

    /**
     * Holds one tag for each request in flight. The progress dialog is dismissed only when this
     * list is empty.
     */
    private List<String> loadingTags = new ArrayList<>();

    private PasswordItem passwordItem;
    private ButtonFormItem okButton;

    /**
     * Read from the "function" extra. It is 0 when absent, and 0 matches none of 1, 3 or 6, so a
     * successful verification then does nothing.
     */
    private int functionType;   // 功能狀態值
    private String paymentPassword;

    /**
     * Starts from the locally configured retry count and drops by one on each retry-limit failure.
     */
    private int remainingRetryTimes;    // 剩餘驗證次數

    @Override
    protected int getContentView() {
        return R.layout.activity_tap_pay_auth_password;
    }

    private ImageView logoImage;
    private TextView resetPwdButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        loadArguments();
        setupHeaderAndActions();
        setupForm();
        // This runs after loadArguments, so functionType is already set when a verification
        // callback fires.
        checkKeyguardAndVerify();
    }

    private void bindViews() {
        formView = findViewById(R.id.form_view);
        logoImage = findViewById(R.id.logo_image);
        resetPwdButton = findViewById(R.id.reset_pwd_button);
    }

    private void loadArguments() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is missing.
            functionType = getIntent().getExtras().getInt("function");
        }
        remainingRetryTimes = TapPayWalletLocalConfigHelper.getInstance().getPaymentPasswordRetryTimes();
    }

    private void setupForm() {
        int buttonVerticalMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.form_button_margin_vertical);
        int totalHorizontalMargin = getResources().getDimensionPixelSize(R.dimen.form_horizontal_margin);
        FormAdapter formAdapter = new FormAdapter();

        passwordItem = (PasswordItem) new TapPayFormKitHelper(mContext).getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordSetting())
                .setTitleText(AppSettings.getInstance().getStringId("tappayauthpwd_pwd"))
                .setHint(AppSettings.getInstance().getStringId("tappayauthpwd_p_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("tappayauthpwd_pwd")));
        okButton = new ButtonFormItem(mContext)
                .setText(AppSettings.getInstance().getStringId("tappayauthpwd_b_ok"))
                .setTextColor(AppSettings.getInstance().getColor("common_btn_background_inside_main_text"))
                .setTextSize(R.dimen.button_text_appearance)
                .setPadding(0, buttonVerticalMargin, 0, buttonVerticalMargin)
                .setBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_inside_main_background"))
                .setOnClickListener(view -> {
                    submitForm(formAdapter, view);
                });

        formAdapter.addItem(passwordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_horizontal_margin)));
        formAdapter.addItem(okButton);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_bottom_spacer)));
        formView.setAdapter(formAdapter);
        // Indents only the OK button, by the form horizontal margin on both sides. The cast
        // requires the button view's layout params to be LinearLayout params.
        LinearLayout.LayoutParams originLayoutParam = (LinearLayout.LayoutParams)okButton.getView().getLayoutParams();
        originLayoutParam.setMargins(totalHorizontalMargin, 0, totalHorizontalMargin, 0);
        okButton.getView().setLayoutParams(originLayoutParam);
    }

    private void setupHeaderAndActions() {
        setNavTitleText(AppSettings.getInstance().getStringId("tappayauthpwd_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableId("img_common_form_logo_n"));
        resetPwdButton.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        resetPwdButton.setText(AppSettings.getInstance().getStringId("tappayauthpwd_b_resetpwd"));
        resetPwdButton.setOnClickListener(this::onResetPasswordClick);

        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_close_std_n"), this::onNavCloseClick);
    }

    private void submitForm(FormAdapter formAdapter, View v) {
        // An invalid form shows the form's empty-field message in a dialog and sends no request.
        if (!formAdapter.validate()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(formAdapter), null);
            return;
        }
        setPasswordAndVerify(passwordItem.getInputString());
    }

    private void onResetPasswordClick(View v) {
        navigateToResetPassword();
    }

    private void onNavCloseClick(View v) {
        onBackPressed();
    }

    /**
     * 驗證付款密碼並導頁
     */
    private void verifyPassword() {
        // verifyPaymentPassword receives false as its last argument for function 1 and true for
        // every other function.
        boolean showRetry = true;
        if (functionType == 1) {
            showRetry = false;
        }
        MemberReflectHelper.getInstance().verifyPaymentPassword(mContext, paymentPassword, new BaseMemberReflectHelper.VerifyPaymentPasswordListener() {
            @Override
            public void onSuccess() {
                // Function 1 stores keyguard status and the password through MemberHelper, then
                // closes. checkKeyguardAndVerify later reads that saved value and decrypts it with
                // EncryptHelper.
                if (functionType == 1) {
                    MemberHelper.setMemberPaymentKeyguardStatus(mContext, true);
                    MemberHelper.setMemberPaymentPassword(mContext, paymentPassword);
                    finish();
                } else if (functionType == 6) {
                    navigateWithPassword();
                } else if (functionType == 3) {
                    navigateToCardPage();
                }
            }

            @Override
            public void onFailure(boolean isRetryTimesError, String errTitle, String errMessage) {
                // Only retry-limit failures are handled here; other failures show nothing from
                // this callback.
                if (isRetryTimesError) {
                    remainingRetryTimes--;
                    // The dialog whose button opens reset password appears only when the count
                    // reaches exactly 0. Starting from 3, that happens on the third retry-limit
                    // failure.
                    if (remainingRetryTimes == 0) {
                        Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("tappayauthpwd_e_retrycap")), this::onRetryClick);
                    } else {
                        Utility.showCommonDialog(mContext, errMessage, null);
                    }
                }
            }

            @Override
            public void onStartLoad() {
                // The helper's class name serves as the tag. Each start adds one copy and each
                // finish removes one, since List.remove drops only the first match.
                loadingTags.add(MemberReflectHelper.getInstance().getClass().getName());
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                loadingTags.remove(MemberReflectHelper.getInstance().getClass().getName());
                dismissProgressIfIdle();
            }

            private void onRetryClick(View v) {
                navigateToResetPassword();
            }
        }, showRetry);
    }

    /**
     * 使用付款密碼驗證成功
     */
    private void navigateWithPassword() {
        // Forwards to the route the caller supplied, passing function 6 and the password.
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of that screen through onNewIntent
        // instead of stacking a new one. This activity itself is not finished here.
        ARouter.getInstance().build(getIntent().getStringExtra("route_path"))
                .withInt("function", 6)
                .withString("payment_password", paymentPassword)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    private void checkKeyguardAndVerify() {
        // Runs only when keyguard status is 1 and a non-empty saved password exists; otherwise the
        // user must type the password.
        if (MemberHelper.getMemberPaymentKeyguardStatus(mContext) == 1) {
            final String paymentPassword = MemberHelper.getMemberPaymentPassword(mContext);
            if (!TextUtils.isEmpty(paymentPassword)) {
                // The listener unregisters itself on both cancel and success, so later keyguard
                // prompts do not reach it.
                KeyguardHelper.getInstance().register(new KeyguardHelper.KeyguardConfirmListener() {
                    @Override
                    public void onCancel() {
                        KeyguardHelper.getInstance().unregister(this);
                    }

                    @Override
                    public void onSuccess() {
                        KeyguardHelper.getInstance().unregister(this);
                        // The saved password is decrypted first, so the same plain value goes
                        // through the same path as a typed password.
                        setPasswordAndVerify(EncryptHelper.decryptParamsAES(mContext, paymentPassword));
                    }
                });
                KeyguardHelper.getInstance().start(mContext);
            }
        }
    }

    /**
     * 驗證付款密碼
     */
    private void setPasswordAndVerify(String paymentPassword) {
        // The field must be set before verifyPassword, because the success callback reads
        // paymentPassword from this field rather than from a parameter.
        this.paymentPassword = paymentPassword;
        verifyPassword();
    }

    private void dismissProgressIfIdle() {
        // While any other request is still pending, the dialog stays up.
        if (loadingTags.isEmpty()) {
            dismissProgressDialog();
        }
    }

    /**
     * 前往我的信用卡頁面
     */
    private void navigateToCardPage() {
        // Opens the card page with action 2, using the same flags as navigateWithPassword so an
        // existing card page is reused.
        ARouter.getInstance().build(TapPayReflectHelper.getInstance().getTapPayCardPagePath(mContext))
                .withInt("action", 2)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    /**
     * Forwards every extra this screen received, so function and route_path, when present, reach
     * the reset password route.
     */
    protected void navigateToResetPassword() {
        ARouter.getInstance().build(getString(R.string.reset_password_route))
                .with(getIntent().getExtras())
                .navigation(mContext);
    }
}
