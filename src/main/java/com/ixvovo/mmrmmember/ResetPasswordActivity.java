/*
 * Lets a member set a new password using a temporary token taken from the launching intent's
 * extras. onCreate reads the token, binds the views, sets the title and logo, then builds a form
 * of two password fields, two spacers and a reset button. Tapping the button validates the form
 * and, only when no error dialog is shown, sends the token and the first password through the
 * member helper. The request callbacks drive a progress dialog and a result dialog, and confirming
 * the success dialog routes to the login screen.
 */
package com.ixvovo.mmrmmember;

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
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import config.AppConfig;
import form.FormAdapter;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;

@Route(path = "/member/ResetPasswordActivity")
public class ResetPasswordActivity extends BaseActivity {

    private FormView formView;
    private ImageView logoView;

    private PasswordItem passwordItem;

    private PasswordItem confirmPasswordItem;
    private ButtonFormItem resetButton;
    private FormAdapter formAdapter;
    /**
     * Starts empty so that a request made without the extra passes an empty string rather than
     * null.
     */
    private String tempToken;

    public ResetPasswordActivity() {
        tempToken = "";
    }

    private void initViews() {
        formView = findViewById(Ids.formView);
        logoView = findViewById(Ids.formLogo);
    }

    /**
     * Leaves the empty default when the intent has no extras or the extra is missing or empty;
     * only a non-empty value replaces it.
     */
    private void loadTempToken() {

        if (null == getIntent() || null == getIntent().getExtras()) {
            return;
        }

        String token = getIntent().getExtras().getString("member_reset_password_temp_token");
        if (!TextUtils.isEmpty(token)) {
            tempToken = token;
        }

    }

    private void setupTitleAndLogo() {
        setNavTitleText(AppSettings.getInstance().getStringResId("memberresetpwd_title"));
        logoView.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_form_logo_n"));
    }

    /**
     * Wired as the reset button's listener in setupForm, so formAdapter is already built whenever
     * this runs.
     */
    private void onResetClick(View view) {

        // showFormErrorIfAny returns true after showing a dialog, so the request is sent only for
        // a form with no error message.
        if (!showFormErrorIfAny(formAdapter)) {
            requestResetPassword();
        }

    }

    @Override
    protected int getContentView() {
        return Layouts.activityResetPassword;
    }

    /**
     * Shows the form's error message in a dialog, if there is one.
     *
     * @return true if an error was shown
     */
    protected boolean showFormErrorIfAny(FormAdapter formAdapter) {
        // An empty message means the form passed validation.
        String errorMessage = getFormErrorMessage(formAdapter);
        if (!TextUtils.isEmpty(errorMessage)) {
            Utility.showCommonDialog(mContext, errorMessage, null);
            return true;
        } else {
            return false;
        }
    }

    protected void navigateToLogin() {
        // The route path comes from a string resource; CLEAR_TOP with SINGLE_TOP removes
        // activities above an existing login screen and reuses it instead of stacking a new one.
        ARouter.getInstance().build(getString(Strings.loginRoutePath))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before setupTitleAndLogo and setupForm, which use logoView and
        // formView.
        loadTempToken();
        initViews();
        setupTitleAndLogo();
        setupForm();

    }

    /**
     * Returns "" when the adapter reports valid, otherwise the text Utility builds from the
     * adapter, which the caller treats as the error to show.
     */
    protected String getFormErrorMessage(FormAdapter formAdapter) {
        String errorMessage = "";
        if (!formAdapter.isValid()) {
            errorMessage = Utility.getFormEmptyErrorMessage(formAdapter);
        }
        return errorMessage;
    }

    protected void setupForm() {

        // Form Item Value Kit
        BaseFormKitHelper formKt = new MemberFormKit(mContext, new ArrayList<>());
        // Item spacing becomes the button's left and right margin; the vertical padding is applied
        // to its top and bottom.
        int borderWidthSize = getResources().getDimensionPixelSize(Dimens.itemSpacing);
        int verticalPaddingSize = mContext.getResources().getDimensionPixelOffset(Dimens.buttonVerticalPadding);

        // Adapter
        formAdapter = new FormAdapter();

        // The chained setters' result is cast back to PasswordItem, which the field type and
        // setValidateEqualItem below require; the empty-field error text is built from the same
        // title resource.
        passwordItem = (PasswordItem) formKt.getDefaultSettingPasswordItem(AppConfig.getInstance().getMemberSettings())
                .setTitleText(AppSettings.getInstance().getStringResId("memberresetpwd_pwd"))
                .setHint(AppSettings.getInstance().getStringResId("memberresetpwd_p_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberresetpwd_pwd")));

        confirmPasswordItem = (PasswordItem) formKt.getDefaultSettingPasswordItem(AppConfig.getInstance().getMemberSettings())
                .setTitleText(AppSettings.getInstance().getStringResId("memberresetpwd_pwdconfirm"))
                .setHint(AppSettings.getInstance().getStringResId("memberresetpwd_p_pwdconfirm"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberresetpwd_pwdconfirm")));

        // Links the fields so passwordItem is validated against confirmPasswordItem, with the
        // mismatch text set on the next line.
        passwordItem.setValidateEqualItem(confirmPasswordItem);
        passwordItem.setValidateNotEqualMessage(getString(AppSettings.getInstance().getStringResId("memberresetpwd_e_inconsistpwd")));

        // Button text and background colours come from app colour settings; the click goes to
        // onResetClick.
        resetButton = new ButtonFormItem(mContext).setTitle(AppSettings.getInstance().getStringResId("memberresetpwd_b_reset"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_text")))
                .setStyle(Dimens.buttonTextSize).setPadding(0, verticalPaddingSize, 0, verticalPaddingSize)
                .setMargin(borderWidthSize, 0, borderWidthSize, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_background")))
                .setOnClickListener(this::onResetClick);

        // Item order on screen: password, small spacer, confirmation, taller spacer before the
        // button, then the button.
        formAdapter.addItem(passwordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(Dimens.itemSpacing)));
        formAdapter.addItem(confirmPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(
                getResources().getDimensionPixelSize(Dimens.buttonTopSpacing)
        ));
        formAdapter.addItem(resetButton);

        formView.setAdapter(formAdapter);

    }

    /**
     * request resetPassword API
     */
    protected void requestResetPassword() {
        // Only the first field's text is sent; the confirmation field serves only for validation.
        MemberReflectHelper.getInstance().resetPassword(mContext, tempToken, passwordItem.getInputString(), new BaseMemberReflectHelper.MemberResetPasswordListener() {

            @Override
            public void onSuccess(EmptyResultResponse response) {
                // The success dialog shows the response's rm text; confirming it goes to the login
                // screen.
                Utility.showCommonDialog(mContext, response.getRm(), this::onDialogConfirm);
            }

            private void onDialogConfirm(View v) {
                navigateToLogin();
            }

            @Override
            public void onStart() {
                // onStart shows the progress dialog and onRequestDone dismisses it.
                showProgressDialog();
            }

            @Override
            public void onRequestDone() {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String rm) {

                // Failures show a dialog built from the network-error flag and rm; errorCode is
                // not used here.
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);

            }

        });
    }

}
