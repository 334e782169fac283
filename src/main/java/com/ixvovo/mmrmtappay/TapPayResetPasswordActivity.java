/*
 * Shows a form for resetting the payment password: the user types the login password, a new
 * payment password and its confirmation, and the activity sends the login and new password through
 * MemberReflectHelper. onCreate reads the integer "function" extra before building the nav bar,
 * because that value chooses three things: the left nav button (back for 1, close for 2 or 3, none
 * otherwise); where to go after a successful reset (settings home for 1, card page for 3, the
 * caller's "route_path" for 6); and whether pressing back also opens the TapPay home (2 or 3). The
 * OK button validates the whole form and then the password pair, and shows any error in a dialog.
 * It submits only when there is no error.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmtappay.helper.TapPayFormKitHelper;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import form.FormAdapter;
import settings.AppSettings;
import config.AppConfig;

@Route(path = "/tappay/TapPayResetPasswordActivity")
public class TapPayResetPasswordActivity extends BaseActivity {

    private FormView formView;
    private ImageView logoImage;

    private PasswordItem loginPasswordItem;
    private PasswordItem paymentPasswordItem;
    private PasswordItem confirmPasswordItem;
    private ActionItemBuilder hintItem;
    private ButtonFormItem okButton;
    /**
     * Set once from the "function" extra and read by setupNavBar, the success callback and
     * onBackPressed. When the intent or its extras are missing it stays 0, which matches no case
     * in any of the three switches, so no nav button, no navigation after success and no extra
     * navigation on back.
     */
    private int function;

    @Override
    protected int getContentView() {
        return R.layout.activity_tappay_resetpwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();
        // Must run before setupNavBar, which switches on function to pick the nav button; called
        // later, the switch would always see 0.
        readFunctionExtra();
        setupNavBar();
        setupForm();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setGACurrentScreen(getString(R.string.ga_tappay_reset_password));
    }

    private void findViews() {
        formView = (FormView) findViewById(R.id.reset_pwd_form_view);
        logoImage = (ImageView) findViewById(R.id.reset_pwd_logo);
    }

    private void readFunctionExtra() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is absent, which ends up on the same no-op path
            // as a missing Bundle.
            function = getIntent().getExtras().getInt("function");
        }
    }

    private void setupForm() {
        int spaceNormal = mContext.getResources().getDimensionPixelOffset(R.dimen.space_normal);
        int spaceFormEdge = getResources().getDimensionPixelSize(R.dimen.space_form_edge);

        FormAdapter formAdapter = new FormAdapter();
        BaseFormKitHelper formKitHelper = new TapPayFormKitHelper(mContext);

        loginPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPasswordItem(AppConfig.getInstance().getPaymentPasswordConfig())
                .setTitleText(AppSettings.getInstance().getString("tappayresetpwd_loginpwd"))
                .setHint(AppSettings.getInstance().getString("tappayresetpwd_p_loginpwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getString("tappayresetpwd_loginpwd")));

        // With this validation flag on, the login password's regex pattern and its regex error
        // text are both set to empty; the two payment password fields keep the pattern from the
        // payment password config.
        if (AppSettings.getInstance().getValidationConfig().isAuthRelatedFormValidationDisabledForOldData()) {
            loginPasswordItem.setRegexErrorMessage("").setRegexPattern("");
        }

        paymentPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordConfig())
                .setTitleText(AppSettings.getInstance().getString("tappayresetpwd_pwd"))
                .setHint(AppSettings.getInstance().getString("tappayresetpwd_p_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getString("tappayresetpwd_pwd")));

        confirmPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordConfig())
                .setTitleText(AppSettings.getInstance().getString("tappayresetpwd_pwdconfirm"))
                .setHint(AppSettings.getInstance().getString("tappayresetpwd_p_pwdconfirm"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getString("tappayresetpwd_pwdconfirm")));

        hintItem = new ActionItemBuilder(mContext)
                .setText(AppSettings.getInstance().getString("tappayresetpwd_f_hint"))
                .setTextSize(R.dimen.text_size_hint)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_text_second")))
                .setPadding(spaceNormal, 0, spaceNormal, 0);

        // The click listener captures the local formAdapter, so validation always runs on the same
        // adapter that is given to formView below.
        okButton = new ButtonFormItem(mContext)
                .setText(AppSettings.getInstance().getString("tappayresetpwd_b_ok"))
                .setTextColor(AppSettings.getInstance().getColorValue("common_btn_background_inside_main_text"))
                .setHeight(R.dimen.button_height)
                .setMargin(0, spaceNormal, 0, spaceNormal)
                .setPadding(spaceFormEdge, 0, spaceFormEdge, 0)
                .setBackgroundColor(AppSettings.getInstance().getColorValue("common_btn_background_inside_main_background"))
                .setOnClickListener(view -> validateAndSubmit(formAdapter, view));

        // Items are added in display order. Each DiscountHeaderItem is given only a height and
        // serves as a vertical gap: form-edge spacing between the password fields and section
        // spacing before the hint and before the button.
        formAdapter.addItem(loginPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.space_form_edge)));
        formAdapter.addItem(paymentPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.space_form_edge)));
        formAdapter.addItem(confirmPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.space_section)));
        formAdapter.addItem(hintItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.space_section)));
        formAdapter.addItem(okButton);

        formView.setAdapter(formAdapter);
    }

    private void setupNavBar() {
        setNavTitleText(AppSettings.getInstance().getString("tappayresetpwd_title"));
        logoImage.setImageResource(AppSettings.getInstance().getImageResId("img_common_form_logo_n"));
        // Both buttons end in onBackPressed, so for 2 and 3 the close button also opens the TapPay
        // home. Any other value leaves no left button.
        switch (function) {
            case 1:
                addNavLeftButtonImage(AppSettings.getInstance().getImageResId("btn_nav_back_std_n"), view -> onBackClick(view));
                break;
            case 2:
            case 3:
                addNavLeftButtonImage(AppSettings.getInstance().getImageResId("btn_nav_close_std_n"), view -> onCloseClick(view));
                break;
            default:
                break;
        }
    }

    private void validateAndSubmit(FormAdapter formAdapter, View view) {
        // Two-stage check: if the adapter reports every item valid, TapPayHelper compares the
        // payment password with its confirmation and returns a message, built with the
        // inconsistency text; otherwise the form's empty-field message is used instead, so the
        // pair is never compared while a field is empty or invalid.
        String errorMessage = "" + ((formAdapter.isValid()) ? TapPayHelper.paymentPasswordValidation(mContext, paymentPasswordItem, confirmPasswordItem, getString(AppSettings.getInstance().getString("tappayresetpwd_e_inconsistpwd"))) : Utility.getFormEmptyErrorMessage(formAdapter));

        // An empty message means both stages passed; anything else is shown in a dialog and no
        // request is made.
        if (!TextUtils.isEmpty(errorMessage)) {
            Utility.showCommonDialog(mContext, errorMessage, null);
            return;
        }

        submitReset();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void submitReset() {
        // Only the login password and the new payment password are sent; the confirmation has
        // already been matched in validateAndSubmit. onStartLoad and onFinishLoad wrap the request
        // in the progress dialog.
        MemberReflectHelper.getInstance().resetPaymentPassword(mContext, loginPasswordItem.getInputString(), paymentPasswordItem.getInputString(), new BaseMemberReflectHelper.ResetPaymentPasswordCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess() {
                // After success, function picks the destination, and 2 or any unlisted value stays
                // on this screen. Each destination is opened with CLEAR_TOP and SINGLE_TOP, so if
                // the target is already in the task, the activities above it, this one included,
                // are closed. Case 3 also passes action 2 to the card page path that
                // TapPayReflectHelper resolves.
                switch (function) {
                    case 1:
                        navigateToSuccess();
                        break;
                    case 3:
                        ARouter.getInstance().build(TapPayReflectHelper.getInstance().getTapPayCardPagePath(mContext))
                                .withInt("action", 2)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                        break;
                    case 6:
                        navigateWithPassword(paymentPasswordItem.getInputString());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void navigateWithPassword(String newPassword) {
        // Goes back to the route the caller put in "route_path", handing it function 6 and the new
        // payment password as the "payment_password" string extra.
        ARouter.getInstance().build(getIntent().getStringExtra("route_path"))
                .withInt("function", 6)
                .withString("payment_password", newPassword)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    private void navigateToHome() {
        ARouter.getInstance().build(getString(R.string.path_tappay_home))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    private void navigateToSuccess() {
        ARouter.getInstance().build(getString(R.string.path_tappay_setting_home))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }


    /**
     * super.onBackPressed runs first and finishes this screen; for 2 and 3 the TapPay home is then
     * opened on top of whatever is left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        switch (function) {
            case 2:
            case 3:
                navigateToHome();
                break;
            default:
                break;
        }
    }
}
