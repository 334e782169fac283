/*
 * Lets a member change their password with old, new and confirmation fields and an update button.
 * The new-password item is linked to the confirmation item so that form validation also checks
 * that the two match. Tapping update validates every item and either shows the combined error text
 * or sends the old and new passwords through MemberReflectHelper. That helper's listener opens and
 * closes the progress dialog and shows the success or failure message. Confirming the success
 * dialog closes the screen.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;

import config.AppConfig;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import form.FormAdapter;
import settings.AppSettings;

@Route(path = "/member/MemberProfileUpdatingPasswordActivity")
public class MemberProfileUpdatingPasswordActivity extends BaseActivity {
    private FormView formView;
    private FormAdapter formAdapter;

    private PasswordItem oldPasswordItem;
    private PasswordItem newPasswordItem;
    private PasswordItem confirmPasswordItem;
    private ButtonFormItem updateButton;
    private ImageView logoImage;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_profile_updating_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupHeader();
        buildForm();
    }

    protected FormAdapter getFormAdapter() {
        return formAdapter;
    }

    private void initViews() {
        formView = findViewById(R.id.activity_member_profile_updating_pwd_formView);
        logoImage = findViewById(R.id.activity_member_profile_updating_pwd_logoImage);
    }

    private void setupHeader() {
        setNavTitleText(AppSettings.getInstance().getStringId("memberprofileupdatepwd_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableId("img_common_form_logo_n"));
    }

    protected void buildForm() {
        // The helper is a raw type here, so each password item returned below is cast to
        // PasswordItem.
        BaseFormKitHelper memberProjectHelper = new MemberFormKit(mContext, new ArrayList<>());
        int itemTitleTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_form_title);
        int buttonVerticalPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.item_button_text_padding_vertical);
        formAdapter = new FormAdapter();

        oldPasswordItem = (PasswordItem) memberProjectHelper.getDefaultSettingPasswordItem(
                        AppConfig.getInstance().getFormItemStyle())
                        .setTitleText(AppSettings.getInstance().getStringId("memberprofileupdatepwd_oldpwd"))
                        .setHint(AppSettings.getInstance().getStringId("memberprofileupdatepwd_p_oldpwd"))
                        .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("memberprofileupdatepwd_oldpwd")));
        // skip format validation of the old password when it is disabled for old data
        if (AppSettings.getInstance().getConfig().isAuthRelatedFormValidationDisabledForOldData()) {
            oldPasswordItem.setRegexErrorMessage("")
                            .setRegexPattern("");
        }
        // setAutofillHints exists only from API 26, so older devices skip the hint.
        if (Build.VERSION.SDK_INT >= 26) {
            // The "password" hint lets autofill services offer a saved credential for the current
            // password.
            oldPasswordItem.getEditText().setAutofillHints("password");
        }

        // Only the new password gets a format error message; its pattern comes from the default
        // item.
        newPasswordItem = (PasswordItem) memberProjectHelper.getDefaultSettingPasswordItem(
                        AppConfig.getInstance().getFormItemStyle())
                        .setTitleText(AppSettings.getInstance().getStringId("memberprofileupdatepwd_newpwd"))
                        .setHint(AppSettings.getInstance().getStringId("memberprofileupdatepwd_p_newpwd"))
                        .setRegexErrorMessage(getString(AppSettings.getInstance().getStringId("g_e_formincorrectpwdformat")))
                        .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("memberprofileupdatepwd_newpwd")));
        if (Build.VERSION.SDK_INT >= 26) {
            // "newPassword" marks this field for autofill as a password being created rather than
            // filled in.
            newPasswordItem.getEditText().setAutofillHints("newPassword");
        }

        // No format message is set here; whether this field matches the new password is checked
        // through newPasswordItem.
        confirmPasswordItem = (PasswordItem) memberProjectHelper.getDefaultSettingPasswordItem(
                        AppConfig.getInstance().getFormItemStyle())
                        .setTitleText(AppSettings.getInstance().getStringId("memberprofileupdatepwd_newpwdconfirm"))
                        .setHint(AppSettings.getInstance().getStringId("memberprofileupdatepwd_p_newpwdconfirm"))
                        .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("memberprofileupdatepwd_newpwdconfirm")));

        // The equality check sits on the new item and points at the confirmation item; a mismatch
        // reports the message set on the next line.
        newPasswordItem.setValidateEqualItem(confirmPasswordItem);
        newPasswordItem.setValidateNotEqualMessage(getString(AppSettings.getInstance().getStringId("memberprofileupdatepwd_e_inconsistpwd")));
        if (Build.VERSION.SDK_INT >= 26) {
            confirmPasswordItem.getEditText().setAutofillHints("newPassword");
        }

        updateButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringId("memberprofileupdatepwd_b_update"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_inside_main_text")))
                .setCornerRadiusRes(R.dimen.cardView_corner_radius)
                .setPadding(0, buttonVerticalPadding, 0, buttonVerticalPadding)
                .setMargin(itemTitleTextSize, 0, itemTitleTextSize, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_inside_main_background")))
                .setOnClickListener(this::onUpdateClicked);

        // Layout order: old, spacer, new, spacer, confirm, spacer, button.
        formAdapter.addItem(oldPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.text_size_form_title)));

        formAdapter.addItem(newPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.text_size_form_title)));

        formAdapter.addItem(confirmPasswordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelSize(R.dimen.item_padding_center_content)));

        formAdapter.addItem(updateButton);
        formView.setAdapter(formAdapter);
    }

    private void onUpdateClicked(View view) {
        validateAndUpdate();
    }

    private void onSuccessDialogConfirmed(View view) {
        // Closing the activity returns the member to the screen that opened it.
        finish();
    }

    private void requestUpdatePassword() {
        // Only the old and new values are sent; the confirmation field is used only for local
        // validation.
        String oldPassword = oldPasswordItem.getInputString();
        String newPassword = newPasswordItem.getInputString();
        // onStart opens the progress dialog and onRequestDone closes it, with success or failure
        // reported in between.
        MemberReflectHelper.getInstance().updateMemberPassword(mContext, oldPassword, newPassword, new BaseMemberReflectHelper.MemberUpdatePasswordListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(String message) {
                showUpdateSuccess(message);
            }

            @Override
            public void onFailure(boolean isNetworkError, String urlUid, String errorMessage) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            }

            @Override
            public void onRequestDone() {
                dismissProgressDialog();
            }
        });
    }

    protected void validateAndUpdate() {
        boolean isFormValid = getFormAdapter().validate();

        StringBuilder sb = new StringBuilder();
        if (!isFormValid) {
            sb.append(Utility.getFormEmptyErrorMessage(getFormAdapter()));
            // The appended newline makes the message non-empty whenever validation failed, so any
            // invalid item blocks the request.
            sb.append("\n");
        }

        String message = sb.toString();
        if (!TextUtils.isEmpty(message)) {
            Utility.showCommonDialog(mContext, message, null);
        } else {
            requestUpdatePassword();
        }
    }

    /**
     * Confirming this dialog calls finish through onSuccessDialogConfirmed.
     */
    protected void showUpdateSuccess(String message) {
        Utility.showCommonDialog(mContext, message, this::onSuccessDialogConfirmed);
    }
}
