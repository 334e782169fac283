/*
 * Lets the user change the payment password through a form of old, new and confirm password fields
 * and a submit button. onCreate first finds the views, then sets texts and images, then builds the
 * form. On submit, the code checks the required fields, then checks the new and confirm fields
 * against each other with TapPayHelper, and shows any error in a dialog. Only a clean pass calls
 * MemberReflectHelper.updatePaymentPassword. After success, the keyguard check runs with the new
 * password, and its callback takes the user to the main page. A separate text link opens the
 * reset-password page.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmtappay.helper.TapPayFormKitHelper;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.wmaformview.FormView;

import config.AppConfig;
import form.FormAdapter;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;

/**
 * ARouter registers this screen under this path, so other modules open it by string rather than by
 * class.
 */
@Route(path = "/tappay/TapPayUpdatePasswordActivity")
public class TapPayUpdatePasswordActivity extends BaseActivity {
    private FormView formView;
    private ImageView logoImage;
    private TextView resetPasswordText;

    /**
     * Kept as fields because submitForm and updatePassword read them after setupForm has built
     * them.
     */
    private PasswordItem oldPasswordItem, newPasswordItem, confirmPasswordItem;
    private ButtonFormItem submitButton;

    @Override
    protected int getContentView() {
        return R.layout.activity_tappay_update_password;
    }

    /**
     * bindViews must run before initContent and setupForm, because both use the views it finds;
     * the reverse order would dereference null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        initContent();
        setupForm();
    }

    /**
     * Runs on every return to the foreground, so the screen name is reported each time, not once
     * per creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.screenNameStringId));
    }

    private void bindViews() { 
        this.formView = this.findViewById(R.id.formView);
        this.logoImage = this.findViewById(R.id.img_logo);
        this.resetPasswordText = this.findViewById(R.id.text_resetpwd);
    }

    private void initContent() { 
        this.setNavTitleText(AppSettings.getInstance().getStringId("tappayupdatepwd_title"));
        this.logoImage.setImageResource(AppSettings.getInstance().getDrawableId("img_common_form_logo_n"));
        this.resetPasswordText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        this.resetPasswordText.setText(AppSettings.getInstance().getStringId("tappayupdatepwd_b_resetpwd"));
        this.resetPasswordText.setOnClickListener(v -> this.onResetPasswordClick(v));
    }

    private void setupForm() { 
        // getDimensionPixelOffset truncates and getDimensionPixelSize rounds, so 12.6 px gives a
        // 12 px margin and a 13 px padding.
        int buttonMarginTopBottom = this.mContext.getResources().getDimensionPixelOffset(R.dimen.mmrm_buttonMarginDimenId);
        int sectionSpaceHorizontal = this.getResources().getDimensionPixelSize(R.dimen.mmrm_spacingDimenId);

        FormAdapter adapter = new FormAdapter();
        // All three password items below come from this helper using the same payment-password
        // setting, so they share one input format.
        BaseFormKitHelper formKitHelper = new TapPayFormKitHelper(this.mContext);
    
        // Old Password
        this.oldPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordSetting())
                                            .setTitleText(AppSettings.getInstance().getStringId("tappayupdatepwd_oldpwd"))
                                            .setEmptyErrorMessage(Utility.getItemEmptyErrorText(this.mContext, AppSettings.getInstance().getStringId("tappayupdatepwd_oldpwd")))
                                            .setHint(AppSettings.getInstance().getStringId("tappayupdatepwd_p_oldpwd"));
        
        // The format rule is added to the old password only when the feature flag does not turn
        // off validation for old data and the wrong-format message resource is non-empty;
        // otherwise the old password is checked only for being filled.
        if (!AppSettings.getInstance().getFeatureConfig().isAuthRelatedFormValidationDisabledForOldData() &&
            !TextUtils.isEmpty(this.getString(AppSettings.getInstance().getStringId("tappay_wrong_payment_pwd_format")))) {
            // The pattern and its error message both come from string resources, so the accepted
            // format can change per build without code changes.
            this.oldPasswordItem.setRegexPattern(this.getString(AppSettings.getInstance().getStringId("tappay_payment_pwd_regex")));
            this.oldPasswordItem.setRegexErrorMessage(this.getString(AppSettings.getInstance().getStringId("tappay_wrong_payment_pwd_format")));
        }

        // new Password
        this.newPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordSetting())
                                       .setTitleText(AppSettings.getInstance().getStringId("tappayupdatepwd_newpwd"))
                                       .setEmptyErrorMessage(Utility.getItemEmptyErrorText(this.mContext, AppSettings.getInstance().getStringId("tappayupdatepwd_newpwd")))
                                       .setHint(AppSettings.getInstance().getStringId("tappayupdatepwd_p_newpwd"));
    
        // confirm Password
        this.confirmPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordSetting())
                                                .setTitleText(AppSettings.getInstance().getStringId("tappayupdatepwd_confirmnewpwd"))
                                                .setHint(AppSettings.getInstance().getStringId("tappayupdatepwd_p_confirmnewpwd"))
                                                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(this.mContext, AppSettings.getInstance().getStringId("tappayupdatepwd_confirmnewpwd")));
        

        // submit Button
        this.submitButton = new ButtonFormItem(this.mContext).setButtonText(AppSettings.getInstance().getStringId("tappayupdatepwd_b_ok"))
                                  .setButtonTextColor(AppSettings.getInstance().getColor("common_btn_background_inside_main_text"))
                                  .setButtonTextSize(R.dimen.mmrm_buttonTextDimenId)
                                  .setButtonMargin(0, buttonMarginTopBottom, 0, buttonMarginTopBottom)
                                  .setButtonPadding(sectionSpaceHorizontal, 0, sectionSpaceHorizontal, 0)
                                  .setButtonBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_inside_main_background"))
                                  .setOnButtonClickListener(v -> this.submitForm(adapter, v));

        
        // Items show in the order they are added: each field is followed by a spacer, and the
        // larger bottom spacing sits on both sides of the submit button.
        adapter.addItem(oldPasswordItem);
        adapter.addItem(new DiscountHeaderItem(this.mContext).setHeight(this.getResources().getDimensionPixelOffset(R.dimen.mmrm_spacingDimenId)));
        adapter.addItem(newPasswordItem);
        adapter.addItem(new DiscountHeaderItem(this.mContext).setHeight(this.getResources().getDimensionPixelOffset(R.dimen.mmrm_spacingDimenId)));
        adapter.addItem(confirmPasswordItem);
        adapter.addItem(new DiscountHeaderItem(this.mContext).setHeight(this.getResources().getDimensionPixelOffset(R.dimen.mmrm_bottomSpacingDimenId)));
        adapter.addItem(this.submitButton);
        adapter.addItem(new DiscountHeaderItem(this.mContext).setHeight(this.getResources().getDimensionPixelOffset(R.dimen.mmrm_bottomSpacingDimenId)));

        // Set after every item is added, so the form is drawn complete.
        this.formView.setAdapter(adapter);
    } 

    // ****************** Form Submit ****************** //
    private void submitForm(FormAdapter adapter, View view) {
        // Errors are collected as text; an empty string at the end means the form passed.
        String formErrorMessage = "";

        // When a required field is missing, only the empty-field message is built; the new/confirm
        // check runs only once every required field is filled.
        if (!adapter.isRequiredFilled()) {
            formErrorMessage += Utility.getFormEmptyErrorMessage(adapter);
        } else {
            // check that the new password and its confirmation are valid and match
            formErrorMessage += TapPayHelper.paymentPasswordValidation(this.mContext, 
                                                                      this.newPasswordItem, 
                                                                      this.confirmPasswordItem,
                                                                      this.getString(AppSettings.getInstance().getStringId("tappayupdatepwd_e_inconsistpwd")));
        }

        // Any error opens a dialog and stops here, so the server is called only with a form that
        // passed both checks.
        if (!TextUtils.isEmpty(formErrorMessage)) {
            Utility.showCommonDialog(this.mContext, formErrorMessage, null);
        } else {
            this.updatePassword();
        }
    }

    /**
     * The callback order is fixed: onStartLoad shows the progress dialog, onFinishLoad hides it,
     * and onSuccess starts the keyguard check.
     */
    private void updatePassword() {
        // Values are read at submit time, after validation, so they are the strings that were just
        // checked.
        String oldPWDString = this.oldPasswordItem.getInputString();
        String newPWDString = this.newPasswordItem.getInputString();

        MemberReflectHelper.getInstance()
                           .updatePaymentPassword(this.mContext, oldPWDString, newPWDString, new BaseMemberReflectHelper.UpdatePaymentPasswordCallback(){
                               @Override
                               public void onStartLoad() {
                                   showProgressDialog();
                               }

                               @Override
                               public void onSuccess() {
                                    // The new password goes to the keyguard check, and navigation
                                    // happens only through its callback, so the main page opens
                                    // after that check finishes.
                                    MemberReflectHelper.getInstance()
                                                       .checkKeyguardSetting(TapPayUpdatePasswordActivity.this.mContext, newPWDString, () -> navigateToMain());
                               }

                               @Override
                               public void onFinishLoad() {
                                   dismissProgressDialog();
                               }
                           });
    }

    /**
     * The route path comes from a string resource; CLEAR_TOP with SINGLE_TOP brings back an
     * existing main page and removes the activities above it, this one included, instead of
     * stacking a new copy.
     */
    private void navigateToMain() { 
        ARouter.getInstance()
                      .build(mContext.getString(R.string.mainPageStringId))
                      .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                      .navigation(mContext);
    }

    // ****************** On Click ****************** //
    private void onResetPasswordClick(View view) { 
        // Goes through the protected method below, so a subclass can override the destination.
        this.openResetPasswordPage();
    }

    /**
     * Passes the function extra as 1 to the reset-password page, whose path comes from a string
     * resource.
     */
    protected void openResetPasswordPage() {
        ARouter.getInstance()
                      .build(this.getString(R.string.resetPasswordPageStringId))
                      .withInt("function", 1)
                      .navigation(this.mContext);
    }
}
