/*
 * Starts password recovery with an account, a security question and its answer. buildForm
 * assembles the account item, a question picker fed by MemberReflectHelper's options, the answer
 * item, a note and a send button, all held by one FormAdapter. Picking a question stores both its
 * text and an enum value from MemberSecurityQuestionHelper; that value, not the text, is sent.
 * Send runs only when every item is valid and posts the three values through
 * MemberAPI.forgetPassword. On success it routes to the verification screen with the account and
 * the temporary token from the response, and the progress dialog shown before the request is
 * dismissed when it finishes.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmmember.helper.MemberSecurityQuestionHelper;
import com.ixvovo.mmrmmember.model.backend.auth.ForgetPasswordBody;
import com.ixvovo.mmrmmember.model.backend.auth.ForgetPasswordResponse;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.StatusBarHelper;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import settings.AppSettings;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.PickerFormItem;

@Route(path = "/member/ForgetPasswordActivity")
public class ForgetPasswordActivity extends BaseActivity {

    private FormView formView;
    private ImageView logoImage;

    private AccountItem accountItem;
    private PickerFormItem securityQuestionPicker;
    private EditTextFormItem answerItem;
    private ActionItemBuilder noteItem;
    private ButtonFormItem sendButton;

    /**
     * Handles the response of submitForgetPassword; each request gets this same callback instance.
     */
    private ApiCallback resetCallback = new ApiCallback<ForgetPasswordResponse>() {
        @Override
        public void onRequestSuccess(ForgetPasswordResponse data) {
            // The account is read from the field when the response arrives, and the response data
            // is passed as the temporary token for the verification step.
            ARouter.getInstance().build(getString(R.string.route_forget_password_verify))
                    .withString("member_forget_password_verify_mobile", accountItem.getInputString())
                    .withString("member_forget_password_verify_temp_token", data.getData())
                    .navigation();
        }

        @Override
        public void onRequestDone(String tag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String tag, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();

        setUpTitleAndLogo();

        buildForm();
    }

    private void bindViews() {
        formView = findViewById(R.id.fv_forgetpassword_form);
        logoImage = findViewById(R.id.img_forgetpassword_logo);
    }

    private void buildForm() {
        BaseFormKitHelper formKitHelper = new MemberFormKit(mContext, new ArrayList<>());

        int formHorizontalMargin = getResources().getDimensionPixelSize(R.dimen.form_margin);
        int noteHorizontalMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.form_note_margin);

        // The option list is read once while building the form; the same list feeds the picker and
        // the index lookup in onSecurityQuestionSelected, so positions line up.
        List<String> securityQuestionList = MemberReflectHelper.getInstance().getMemberSecurityQuestionOptions();

        FormAdapter formAdapter = new FormAdapter();

        (accountItem = formKitHelper.getDefaultAccountItem(AppConfig.getInstance().getFormItemStyle()))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberforgetpwd_account")))
                .setTitleText(AppSettings.getInstance().getStringResId("memberforgetpwd_account"))
                .setHint(AppSettings.getInstance().getStringResId("memberforgetpwd_p_account"));
        // When this feature flag is set, the account item's format check is removed for older
        // account data.
        if (AppSettings.getInstance().getFeatureConfig().isAuthRelatedFormValidationDisabledForOldData()) {
            accountItem.clearFormatValidator();
        }

        // Tapping the picker opens it with the captured question list.
        securityQuestionPicker = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getFormItemStyle())
                .setTitle(AppSettings.getInstance().getStringResId("memberforgetpwd_securityquestion"))
                .setHintText(AppSettings.getInstance().getStringResId("memberforgetpwd_p_securityquestion"))
                .setEmptyErrorText(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberforgetpwd_securityquestion")))
                .setOnPickerClickListener(pickerItem -> showSecurityQuestionPicker(securityQuestionList, pickerItem));

        answerItem = formKitHelper.getSecurityQuestionAnswerItem(AppConfig.getInstance().getFormItemStyle())
                .setTitleText(AppSettings.getInstance().getStringResId("memberforgetpwd_securityquestionanswer"))
                .setHint(AppSettings.getInstance().getStringResId("memberforgetpwd_p_securityquestionanswer"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberforgetpwd_securityquestionanswer")))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        // Under the same flag the answer's regex pattern and regex error message are both cleared.
        if (AppSettings.getInstance().getFeatureConfig().isAuthRelatedFormValidationDisabledForOldData()) {
            answerItem.setRegexPattern("");
            answerItem.setRegexErrorMessage("");
        }

        noteItem = new ActionItemBuilder(mContext)
                .setTextRes(AppSettings.getInstance().getStringResId("memberforgetpwd_note"))
                .setTextSizeRes(R.dimen.form_note_text_size)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_text_second")))
                .setPadding(noteHorizontalMargin, 0, noteHorizontalMargin, 0);

        sendButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringResId("memberforgetpwd_b_send"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_text")))
                .setTextSizeRes(R.dimen.form_button_text_size)
                .setPadding(0, noteHorizontalMargin, 0, noteHorizontalMargin)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_background")))
                .setMargin(formHorizontalMargin, 0, formHorizontalMargin, 0)
                .setOnClickListener(view -> onSendClicked(formAdapter, view));

        // Spacers after the account and the picker use the form margin height; those around the
        // note use the item spacing.
        formAdapter.addItem(accountItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_margin)));
        formAdapter.addItem(securityQuestionPicker);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_margin)));
        formAdapter.addItem(answerItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        formAdapter.addItem(noteItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        formAdapter.addItem(sendButton);

        formView.setAdapter(formAdapter);
    }

    private void setUpTitleAndLogo() {
        setNavTitleText(AppSettings.getInstance().getStringResId("memberforgetpwd_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_form_logo_n"));
    }

    //<editor-fold desc="Click Event">
    private void onSecurityQuestionSelected(List<String> securityQuestionList, PickerFormItem securityQuestionPicker, int position, int option2, int option3, View v) {
        // position indexes the list shown in the picker; option2 and option3 are unused because
        // the picker is given no second column.
        String securityQuestion = securityQuestionList.get(position);
        securityQuestionPicker.setSelectedText(securityQuestion);
        // The enum from MemberSecurityQuestionHelper is what submitForgetPassword sends as the
        // question.
        securityQuestionPicker.setSelectedValue(MemberSecurityQuestionHelper.getSecurityQuestionEnum(mContext, securityQuestion));
        // Clears any earlier empty-field error now that a question is chosen.
        securityQuestionPicker.setErrorShown(false);
    }

    private void onSendClicked(FormAdapter adapter, View v) {
        // One dialog lists the form's empty-field message when any item is invalid; nothing is
        // sent in that case.
        if (!adapter.isAllValid()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);

        } else {
            submitForgetPassword();
        }
    }
    //</editor-fold>

    //<editor-fold desc="UI Logic">
    private void showSecurityQuestionPicker(List<String> securityQuestionList, PickerFormItem securityQuestionPicker) {
        // The keyboard is hidden first so it does not cover the picker; the cast needs mContext to
        // be an Activity.
        StatusBarHelper.hideKeyboard((Activity) mContext);

        // Arguments are title, confirm text, cancel text, first-column options, an empty second
        // column, and the selection callback.
        securityQuestionPicker.showPicker(
                securityQuestionPicker.getTitleText(),
                mContext.getString(AppSettings.getInstance().getStringResId("g_ok")),
                mContext.getString(AppSettings.getInstance().getStringResId("g_cancel")),
                securityQuestionList,
                new ArrayList<>(),
                (option1, option2, option3, view) -> onSecurityQuestionSelected(securityQuestionList, securityQuestionPicker, option1, option2, option3, view)
        );
    }

    private void submitForgetPassword() {
        // Params take the account, the selected question's enum value and the typed answer, in
        // that order.
        ForgetPasswordBody.Params params = new ForgetPasswordBody.Params(accountItem.getInputString(),
                securityQuestionPicker.getSelectedValue(),
                answerItem.getInputString());
        ForgetPasswordBody body = new ForgetPasswordBody(params);
        // The dialog shown here is dismissed in resetCallback.onRequestDone.
        showProgressDialog();
        MemberAPI.getInstance().forgetPassword(body, new ApiRequest<>(mContext, resetCallback));
    }
    //</editor-fold>

}
