/*
 * Requests a password-reset SMS for an account, then routes to the shared verification screen.
 * Views come from view binding: getContentViewWithViewBinding inflates binding, which
 * setUpTitleAndLogo and buildForm later read for the logo and the form view. The form holds an
 * account item, a note and a send button. Send runs only when the form is valid and posts the
 * account through MemberDataApi.forgetPasswordSMS. On success it passes the account and the
 * response's temporary token to the verification route; the progress dialog shown before the
 * request is dismissed when the request finishes.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import config.AppConfig;
import settings.AppSettings;
import databinding.ActivityForgetPasswordSmsBinding;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import memberdata.MemberDataApi;

@Route(path = "/member/ForgetPasswordSMSActivity")
public class ForgetPasswordSMSActivity extends BaseActivity {

    /**
     * Set in getContentViewWithViewBinding; onCreate's later steps read its logo image and form
     * view.
     */
    protected ActivityForgetPasswordSmsBinding binding;

    protected AccountItem accountItem;
    protected ActionItemBuilder noteItem;
    protected ButtonFormItem sendButton;

    /**
     * Handles the SMS request; success navigates with the same extras as the question-based
     * recovery screen.
     */
    private ApiCallback smsCallback = new ApiCallback<ForgetPasswordSMSResponse>() {
        @Override
        public void onRequestSuccess(ForgetPasswordSMSResponse data) {
            // The account is read from the field when the response arrives, with the response data
            // as the temporary token.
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
        return R.layout.activity_forget_password_sms;
    }

    @Override
    protected View getContentViewWithViewBinding() {
        // Inflates the binding and returns its root, keeping the binding in the field for later
        // view access.
        binding = ActivityForgetPasswordSmsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpTitleAndLogo();

        buildForm();
    }

    private void setUpTitleAndLogo() {
        setNavTitleText(AppSettings.getInstance().getStringResId("memberforgetpwd_title"));
        binding.logoImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_form_logo_n"));
    }

    private void buildForm() {
        BaseFormKitHelper<MemberProfileDataBean> formKitHelper = new MemberFormKit(mContext, new ArrayList<>());

        int formHorizontalMargin = getResources().getDimensionPixelSize(R.dimen.form_margin);
        int noteHorizontalMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.form_note_margin);

        FormAdapter formAdapter = new FormAdapter();

        (accountItem = formKitHelper.getDefaultAccountItem(AppConfig.getInstance().getFormItemStyle()))
                .setTitleText(AppSettings.getInstance().getStringResId("memberforgetpwd_account"))
                .setHint(AppSettings.getInstance().getStringResId("memberforgetpwd_p_account"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("memberforgetpwd_account")));
        // When this feature flag is set, the account's format check is removed for older account
        // data.
        if (AppSettings.getInstance().getFeatureConfig().isAuthRelatedFormValidationDisabledForOldData()) {
            accountItem.clearFormatValidator();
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

        // Items appear as account field, spacer, note, spacer, send button.
        formAdapter.addItem(accountItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        formAdapter.addItem(noteItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        formAdapter.addItem(sendButton);

        binding.formView.setAdapter(formAdapter);
    }

    //<editor-fold desc="Click Event">
    private void onSendClicked(FormAdapter formAdapter, View v) {
        validateAndSubmit(formAdapter);
    }
    //</editor-fold>

    //<editor-fold desc="UI Logic">
    protected void validateAndSubmit(FormAdapter adapter) {
        // Shows one dialog with the form's empty-field message when any item is invalid; only a
        // valid form sends the SMS request.
        if (!adapter.isAllValid()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);

        } else {
            requestSms();
        }
    }

    private void requestSms() {
        // Params take the context along with the account typed in the field.
        ForgetPasswordSMSBody.Params params = new ForgetPasswordSMSBody.Params(mContext, accountItem.getInputString());

        ForgetPasswordSMSBody body = new ForgetPasswordSMSBody(params);
        // The dialog shown here is dismissed in smsCallback.onRequestDone.
        showProgressDialog();
        MemberDataApi.getInstance().forgetPasswordSMS(body, new ApiRequest<>(mContext, smsCallback));
    }
    //</editor-fold>
}
