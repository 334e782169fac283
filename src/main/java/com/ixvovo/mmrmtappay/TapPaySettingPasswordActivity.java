/*
 * Shows a two-field form for setting a first payment password and its confirmation. onCreate reads
 * the boolean "setting_home" extra, sets the title and logo, then builds the form. The OK button
 * validates the form and the password pair and shows any error in a dialog; otherwise it calls
 * initPaymentPassword with the first field's value. On success it passes the same password to
 * checkKeyguardSetting along with a callback that opens either the TapPay settings home, when
 * setting_home was true, or the card page.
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

@Route(path = "/tappay/TapPaySettingPasswordActivity")
public class TapPaySettingPasswordActivity extends BaseActivity {

    private FormView formView;
    private ImageView logoImage;

    private PasswordItem passwordItem;
    private PasswordItem confirmPasswordItem;

    private ButtonFormItem okButton;
    private ActionItemBuilder hintItem;

    /**
     * Read once in onCreate and used only after a successful save; Bundle.getBoolean gives false
     * when the key is absent, and it also stays false when there are no extras, which leads to the
     * card page.
     */
    private boolean settingHome;

    @Override
    protected int getContentView() {
        return R.layout.activity_tappay_setting_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();
        readSettingHomeExtra();
        setupNavBar();
        setupForm();
    }

    private void findViews() {
        formView = (FormView) findViewById(R.id.setting_pwd_form_view);
        logoImage = (ImageView) findViewById(R.id.setting_pwd_logo);
    }

    private void readSettingHomeExtra() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            settingHome = getIntent().getExtras().getBoolean("setting_home");
        }
    }

    private void setupForm() {
        int spaceNormal = mContext.getResources().getDimensionPixelOffset(R.dimen.space_normal);
        int spaceFormEdge = getResources().getDimensionPixelSize(R.dimen.space_form_edge);

        FormAdapter formAdapter = new FormAdapter();
        BaseFormKitHelper formKitHelper = new TapPayFormKitHelper(mContext);

        // Both fields come from the same payment password factory and config, so they get the same
        // format rules; only title, hint and empty-field message differ.
        passwordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordConfig())
                .setTitleText(AppSettings.getInstance().getString("tappaysettingpwd_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getString("tappaysettingpwd_pwd")))
                .setHint(AppSettings.getInstance().getString("tappaysettingpwd_p_pwd"));

        confirmPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfig.getInstance().getPaymentPasswordConfig())
                .setTitleText(AppSettings.getInstance().getString("tappaysettingpwd_pwdconfirm"))
                .setHint(AppSettings.getInstance().getString("tappaysettingpwd_p_pwdconfirm"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getString("tappaysettingpwd_pwdconfirm")));

        hintItem = new ActionItemBuilder(mContext)
                .setText(AppSettings.getInstance().getString("tappaysettingpwd_f_hint"))
                .setTextSize(R.dimen.text_size_hint)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_text_second")))
                .setPadding(spaceNormal, 0, spaceNormal, 0);

        okButton = new ButtonFormItem(mContext)
                .setText(AppSettings.getInstance().getString("tappaysettingpwd_b_ok"))
                .setTextColor(AppSettings.getInstance().getColorValue("common_btn_background_inside_main_text"))
                .setHeight(R.dimen.button_height)
                .setMargin(0, spaceNormal, 0, spaceNormal)
                .setPadding(spaceFormEdge, 0, spaceFormEdge, 0)
                .setBackgroundColor(AppSettings.getInstance().getColorValue("common_btn_background_inside_main_background"))
                .setOnClickListener(view -> validateAndSubmit(formAdapter, view));

        // Added in display order, with height-only DiscountHeaderItems as gaps: form-edge spacing
        // between the fields, section spacing around the hint.
        formAdapter.addItem(passwordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.space_form_edge)));
        formAdapter.addItem(confirmPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.space_section)));
        formAdapter.addItem(hintItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.space_section)));
        formAdapter.addItem(okButton);

        formView.setAdapter(formAdapter);
    }

    private void setupNavBar() {
        setNavTitleText(AppSettings.getInstance().getString("tappaysettingpwd_title"));
        logoImage.setImageResource(AppSettings.getInstance().getImageResId("img_common_form_logo_n"));
    }

    private void validateAndSubmit(FormAdapter formAdapter, View view) {
        // If every item is valid, TapPayHelper compares the two passwords and returns a message
        // built with the inconsistency text; if not, the form's empty-field message is used, so
        // the pair is compared only once both fields pass their own checks.
        String errorMessage = "" + ((formAdapter.isValid()) ? TapPayHelper.paymentPasswordValidation(mContext, passwordItem, confirmPasswordItem, getString(AppSettings.getInstance().getString("tappaysettingpwd_e_inconsistpwd"))) : Utility.getFormEmptyErrorMessage(formAdapter));
        // An empty message means everything passed; otherwise the dialog is shown and no request
        // is made.
        if (!TextUtils.isEmpty(errorMessage)) {
            Utility.showCommonDialog(mContext, errorMessage, null);
            return;
        }

        submitPaymentPassword();
    }

    private void submitPaymentPassword() {
        // Read once so the exact same string goes to initPaymentPassword and later to
        // checkKeyguardSetting, even if the field is edited while the request runs.
        String password = passwordItem.getInputString();

        MemberReflectHelper.getInstance().initPaymentPassword(mContext, password, new BaseMemberReflectHelper.InitPaymentPasswordCallback() {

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
                // this refers to the anonymous callback, so the method reference points at its
                // private navigateAfterPasswordSet; navigation happens only if
                // checkKeyguardSetting invokes that callback.
                MemberReflectHelper.getInstance().checkKeyguardSetting(mContext, password, this::navigateAfterPasswordSet);
            }

            private void navigateAfterPasswordSet() {
                // Both targets use CLEAR_TOP and SINGLE_TOP, so if the target is already in the
                // task, the activities above it, this one included, are closed.
                if (settingHome) {
                    ARouter.getInstance().build(getString(R.string.path_tappay_setting_home))
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .navigation(mContext);
                } else {
                    ARouter.getInstance().build(getString(R.string.path_tappay_card_page))
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .navigation(mContext);
                }
            }
        });
    }
}
