/*
 * Lets a member type the verification code sent to a mobile number, submit it, and ask for a new
 * code once a countdown has run out. onCreate reads the number from the launching intent, builds
 * the form, then starts the countdown, which needs the resend button to exist already. The verify
 * button checks the form and posts the code. Success shows a dialog whose confirmation routes to
 * the center screen. A CountDownTimer swaps the resend button's label and click listener, and each
 * resend restarts the countdown and calls the resend API, with a progress dialog shown until the
 * callback finishes.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmmember.model.backend.data.MemberVerifyBody;
import com.ixvovo.mmrmmember.model.backend.data.ResendMemberVerifyBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;

import config.AppConfig;
import formitem.ActionItemBuilder;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import form.FormAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;

@Route(path = "/member/MemberProfileUpdatingMobileVerifyActivity")
public class MemberProfileUpdatingMobileVerifyActivity extends BaseActivity {
    private FormView formView;
    private FormAdapter formAdapter;
    private ImageView logoImage;

    private EditTextFormItem verifyCodeItem;
    private ActionItemBuilder footerItem;
    private ButtonFormItem verifyButton;
    private ButtonFormItem resendButton;
    /**
     * Created in startResendCountdown and cancelled in onDestroy, so ticks stop touching
     * resendButton after the activity is gone.
     */
    private CountDownTimer resendTimer;

    /**
     * Stays empty when the extra is missing or empty, and the footer is then formatted with an
     * empty number.
     */
    private String mobileNumber = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_member_profile_updating_mobile_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before buildForm, because the footer text is formatted from mobileNumber only
        // once, when it is built.
        readIntentMobile();
        initViews();
        setupHeader();
        buildForm();
        // Runs after buildForm because it sets the label and listener on resendButton.
        startResendCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != resendTimer) {
            resendTimer.cancel();
        }
    }

    protected FormAdapter getFormAdapter() {
        return formAdapter;
    }

    protected void readIntentMobile() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Only a non-empty value for this extra key replaces the default.
            String mobile = getIntent().getExtras().getString("member_profile_updating_mobile_verify_mobile");
            if (!TextUtils.isEmpty(mobile)) {
                mobileNumber = mobile;
            }
        }
    }

    private void initViews() {
        formView = findViewById(R.id.activity_member_profile_updating_mobile_verify_formView);
        logoImage = findViewById(R.id.activity_member_profile_updating_mobile_verify_logoImage);
    }

    private void setupHeader() {
        setNavTitleText(AppSettings.getInstance().getStringId("memberprofilemobileverify_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableId("img_common_form_logo_n"));
    }

    protected void buildForm() {
        // The kit is built with an empty list and used here only to get the default verification
        // code item.
        BaseFormKitHelper<MemberProfileDataBean> memberProjectHelper = new MemberFormKit(mContext, new ArrayList<>());
        int itemTitleTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_form_title);
        int buttonVerticalPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.item_button_text_padding_vertical);
        formAdapter = new FormAdapter();

        // Number-only input. Its empty-error text is built from the same title string, and
        // submitVerify shows it through getFormEmptyErrorMessage when validation fails.
        verifyCodeItem = memberProjectHelper.getDefaultSettingVerifyCodeItem(
                        AppConfig.getInstance().getFormItemStyle())
                .setTitleText(AppSettings.getInstance().getStringId("memberprofilemobileverify_verifycode"))
                .setHint(AppSettings.getInstance().getStringId("memberprofilemobileverify_p_verifycode"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("memberprofilemobileverify_verifycode")))
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        // The footer string resource takes the mobile number as its format argument.
        footerItem = new ActionItemBuilder(mContext)
                .setText(getString(AppSettings.getInstance().getStringId("memberprofilemobileverify_footer"), mobileNumber))
                .setTextSizeRes(R.dimen.text_size_form_sub_title)
                .setPadding(buttonVerticalPadding, 0, buttonVerticalPadding, 0)
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_text_second")));

        verifyButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringId("memberprofilemobileverify_b_verify"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_inside_main_text")))
                .setCornerRadiusRes(R.dimen.cardView_corner_radius)
                .setPadding(0, buttonVerticalPadding, 0, buttonVerticalPadding)
                .setMargin(itemTitleTextSize, 0, itemTitleTextSize, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_inside_main_background")))
                .setOnClickListener(this::onVerifyClicked);

        // Built without a click listener or final label; startResendCountdown supplies both.
        resendButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringId("memberprofilemobileverify_b_resend"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_inside_second_text")))
                .setCornerRadiusRes(R.dimen.cardView_corner_radius)
                .setPadding(0, buttonVerticalPadding, 0, buttonVerticalPadding)
                .setMargin(itemTitleTextSize, 0, itemTitleTextSize, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_inside_second_background")));

        // Layout order: code field, spacer, footer, spacer, verify button, spacer, resend button,
        // spacer.
        formAdapter.addItem(verifyCodeItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.item_padding_center_content)));
        formAdapter.addItem(footerItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.item_padding_center_content)));
        formAdapter.addItem(verifyButton);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.text_size_form_title)));
        formAdapter.addItem(resendButton);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.text_size_form_title)));
        formView.setAdapter(formAdapter);
    }

    private void onVerifyClicked(View view) {
        submitVerify();
    }

    private void onResendClicked(View view) {
        resendVerifyCode();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing center activity and removes the screens
     * above it, including this one, instead of stacking a new copy.
     */
    private void onSuccessDialogConfirmed(View view) {
        ARouter.getInstance()
                .build(getString(BaseRoutePath.CENTER_ACTIVITY))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    /**
     * Shared by all verify requests. onRequestDone dismisses the progress dialog that
     * requestVerify opened, and success passes the response's rm text to the success dialog.
     */
    private ApiCallback<EmptyResultResponse> verifyCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            showVerifySuccess(response.getRm());
        }

        @Override
        public void onRequestDone(String message) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String url, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    /**
     * Same pattern as verifyCallback, but success shows rm in a plain dialog with no confirm
     * action.
     */
    private ApiCallback<EmptyResultResponse> resendCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            Utility.showCommonDialog(mContext, response.getRm(), null);
        }

        @Override
        public void onRequestDone(String message) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String url, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    private void requestVerify() {
        MemberVerifyBody.Params params = new MemberVerifyBody.Params();
        params.setVerify_code(verifyCodeItem.getInputString());
        MemberVerifyBody body = new MemberVerifyBody(params);
        // The dialog opens before the call and is closed only in resendCallback's or
        // verifyCallback's onRequestDone.
        showProgressDialog();
        MemberAPI.getInstance().memberVerify(body, new ApiRequest<>(mContext, verifyCallback));
    }

    private void requestResendVerify() {
        // No fields are set on the resend body here.
        ResendMemberVerifyBody body = new ResendMemberVerifyBody();
        showProgressDialog();
        MemberAPI.getInstance().resendMemberVerify(body, new ApiRequest<>(mContext, resendCallback));
    }

    protected void submitVerify() {
        // Any invalid item, here only the verification code field, blocks the request and shows
        // the combined error text instead.
        if (!getFormAdapter().validate()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(getFormAdapter()), null);
            return;
        }
        requestVerify();
    }

    private void startResendCountdown() {
        // Configured wait before a resend is allowed. A value of zero or less skips the timer.
        Integer resendSeconds = AppSettings.getInstance().getConfig().getMemberVerifyResendSeconds();
        if (resendSeconds > 0) {
            // Total and interval are in milliseconds; for example, 60 seconds gives 60000 ms,
            // ticking every 1000 ms.
            resendTimer = new CountDownTimer(resendSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 45700 ms remaining shows as 45.
                    int seconds = (int) (millisUntilFinished / 1000);
                    resendButton.setText(getString(AppSettings.getInstance().getStringId("memberprofilemobileverify_b_seconds"), String.valueOf(seconds)));
                    // Re-assigned on every tick so taps during the countdown reach the no-op
                    // handler.
                    resendButton.setOnClickListener(MemberProfileUpdatingMobileVerifyActivity.this::onCountdownTapped);
                }

                @Override
                public void onFinish() {
                    resendButton.setText(getString(AppSettings.getInstance().getStringId("memberprofilemobileverify_b_resend")));
                    // At the end the label reverts and taps go through onResendTapped to a real
                    // resend.
                    resendButton.setOnClickListener(MemberProfileUpdatingMobileVerifyActivity.this::onResendTapped);
                }
            };
            resendTimer.start();
        } else {
            // No countdown configured, so the button can resend straight away.
            resendButton.setText(getString(AppSettings.getInstance().getStringId("memberprofilemobileverify_b_resend")));
            resendButton.setOnClickListener(this::onResendClicked);
        }
    }

    // Clicks on the resend button are ignored while the countdown runs
    private void onCountdownTapped(View unused) { }

    /**
     * Forwards to the same resend path as the no-countdown case.
     */
    private void onResendTapped(View unused) {
        onResendClicked(unused);
    }

    /**
     * Confirming the dialog triggers onSuccessDialogConfirmed and the navigation to the center
     * screen.
     */
    protected void showVerifySuccess(String message) {
        Utility.showCommonDialog(mContext, message, this::onSuccessDialogConfirmed);
    }

    protected void resendVerifyCode() {
        // The countdown restarts before the request is sent, so the button goes back to its
        // waiting state for the new code.
        startResendCountdown();
        requestResendVerify();
    }
}
