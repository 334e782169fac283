/*
 * Lets a member change their mobile number by entering the new number and their password. onCreate
 * builds a fixed form of mobile field, spacer, password field, spacer and update button. The
 * button validates the form and, if it passes, sends the number and password through the member
 * helper. A successful request routes to the mobile verification screen with the number that was
 * submitted, which the mobile field keeps between request and navigation.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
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

import androidx.core.content.ContextCompat;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import config.AppConfig;
import form.FormAdapter;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import progress.ProgressHelper;

import java.util.ArrayList;

@Route(path = "/member/MemberProfileUpdatingMobileActivity")
public class MemberProfileUpdatingMobileActivity extends BaseActivity {
    private FormAdapter formAdapter;
    /**
     * Captured when the request is sent, so edits made afterwards do not change the number passed
     * to verification.
     */
    private String mobile;
    private FormView formView;
    private ImageView logoView;
    private EditTextFormItem mobileItem;
    private PasswordItem passwordItem;
    private ButtonFormItem updateButtonItem;

    private void initViews() {
        formView = findViewById(R.id.updating_mobile_form);
        logoView = findViewById(R.id.updating_mobile_logo);
    }

    private void setupHeader() {
        setNavTitleText(AppSettings.getInstance().getStringResId("memberprofileupdatemobile_title"));
        logoView.setImageResource(AppSettings.getInstance().getImageResId("img_common_form_logo_n"));
    }

    private void onUpdateClick(View view) {
        validateAndUpdate();
    }

    /**
     * Reads both inputs at call time. onStart shows the progress dialog and onRequestDone hides
     * it; on success the dialog is hidden before navigating.
     */
    private void updateMobile() {
        mobile = mobileItem.getInputString();
        MemberReflectHelper.getInstance().updateMemberMobile(mContext, mobile, passwordItem.getInputString(), new BaseMemberReflectHelper.MemberUpdateMobileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(EmptyResultResponse data) {
                ProgressHelper.dismiss(mContext);
                navigateToVerify();
            }

            @Override
            public void onFailure(boolean isNetworkError, String statusCode, String msg) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
            }

            @Override
            public void onRequestDone() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_profile_updating_mobile;
    }

    protected FormAdapter getFormAdapter() {
        return formAdapter;
    }

    /**
     * The form kit gets an empty settings list and only supplies the default mobile and password
     * items from the app's form settings, which this screen then retitles and gives its own hints
     * and messages.
     */
    protected void setupForm() {
        BaseFormKitHelper memberFormKit = new MemberFormKit(mContext, new ArrayList<>());
        int margin = getResources().getDimensionPixelSize(R.dimen.form_item_spacing);
        int marginVertical = mContext.getResources().getDimensionPixelOffset(R.dimen.form_button_padding);
        formAdapter = new FormAdapter();
        mobileItem = memberFormKit.getDefaultSettingMobileItem(AppConfig.getInstance().getFormSettingData())
                .setTitleText(AppSettings.getInstance().getStringResId("memberprofileupdatemobile_mobile"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberprofileupdatemobile_mobile")))
                .setHint(AppSettings.getInstance().getStringResId("memberprofileupdatemobile_p_mobile")).setInputType(InputType.TYPE_CLASS_PHONE);
        // setAutofillHints exists only from API 26, hence the version check here and for the
        // password.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mobileItem.getEditText().setAutofillHints("phoneNumber");
        }
        passwordItem = (PasswordItem)memberFormKit.getDefaultSettingPasswordItem(AppConfig.getInstance().getFormSettingData())
                .setTitleText(AppSettings.getInstance().getStringResId("memberprofileupdatemobile_pwd"))
                .setHint(AppSettings.getInstance().getStringResId("memberprofileupdatemobile_p_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberprofileupdatemobile_pwd")));
        // When the config disables auth-form validation for old data, the password's pattern and
        // its message are cleared, leaving only the empty-field message.
        if (AppSettings.getInstance().getConfig().isAuthRelatedFormValidationDisabledForOldData()) {
            passwordItem.setRegexErrorMessage("").setRegexPattern("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passwordItem.getEditText().setAutofillHints("password");
        }
        updateButtonItem = new ButtonFormItem(mContext)
                .setText(AppSettings.getInstance().getStringResId("memberprofileupdatemobile_b_update")).setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_text")))
                .setTextSizeRes(R.dimen.form_button_text_size)
                .setPadding(0, marginVertical, 0, marginVertical)
                .setMargin(margin, 0, margin, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_background")))
                .setOnClickListener(view -> onUpdateClick(view));
        // Spacer items of the item-spacing height separate the fields and the button.
        formAdapter.addItem(mobileItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelSize(R.dimen.form_item_spacing)));
        formAdapter.addItem(passwordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelSize(R.dimen.form_item_spacing)));
        formAdapter.addItem(updateButtonItem);
        formView.setAdapter(formAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupHeader();
        setupForm();
    }

    /**
     * An invalid form always leaves at least the appended newline, so the dialog shows and no
     * request is sent even when the combined message is empty.
     */
    protected void validateAndUpdate() {
        boolean isFormValid = getFormAdapter().isValid();
        StringBuilder builder = new StringBuilder();
        if (!isFormValid) {
            builder.append(Utility.getFormEmptyErrorMessage(getFormAdapter()));
            builder.append("\n");
        }
        String emptyErrorMessage = builder.toString();
        if (!TextUtils.isEmpty(emptyErrorMessage)) {
            Utility.showCommonDialog(mContext, emptyErrorMessage, null);
        } else {
            updateMobile();
        }
    }

    /**
     * Passes the number captured in updateMobile as a string extra to the verification route.
     */
    protected void navigateToVerify() {
        ARouter.getInstance().build(getString(R.string.route_verify_mobile))
                .withString("member_profile_updating_mobile_verify_mobile", mobile)
                .navigation(mContext);
    }
}
