/*
 * Shows, binds and unbinds the member's e-invoice carrier number on a one-item form. onCreate
 * reads the read-only flag from the intent extras, then loads the carrier number from the profile
 * into the edit item and builds the form. Submit validates the form, verifies the number through
 * MemberReflectHelper, and only then sends a profile update that carries just that number;
 * unbinding sends an empty string through the same update. Each of the three requests adds a tag
 * to pendingRequests when it starts and removes one when it finishes, and the progress dialog
 * closes only once the list is empty. After a successful update the dialog's confirm either
 * returns the number to the caller (read-only) or reloads the profile.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberProfileBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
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
import profilecache.ProfileCacheHelper;

@Route(path = "/member/EinvoiceCarrierActivity")
public class EinvoiceCarrierActivity extends BaseActivity {

    /**
     * True only when the int extra "member_einvoicecarrier_read_type" equals 111; it hides the
     * delete icon and makes a confirmed success dialog return the number instead of reloading.
     */
    protected boolean readOnly;

    private FormView formView;
    private ImageView logoImage;

    private EditTextFormItem carrierItem;
    private ActionItemBuilder footerItem;
    private ButtonFormItem sendButton;

    // Tags of requests still running; the progress dialog is dismissed once this is empty
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Handles the profile update started by updateCarrierNo, which is used for both binding and
     * unbinding.
     */
    private ApiCallback updateProfileCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse data) {
            // Clears the cached profile so it no longer holds the carrier number from before the
            // update, then shows the success dialog.
            ProfileCacheHelper.clear(mContext);
            showBindingSuccess();
        }

        @Override
        public void onRequestDone(String tag) {
            // Removes the tag reported for this request; the dialog stays up while any other
            // tracked request remains.
            pendingRequests.remove(tag);
            dismissProgressIfDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String tag, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_einvoice_carrier;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before buildForm, which reads readOnly to decide whether the delete icon and
        // its click handler are added.
        readReadType();

        // Views are looked up before setUpTitleAndLogo and buildForm use logoImage and formView.
        bindViews();

        setUpTitleAndLogo();

        loadCarrierFromProfile();
        buildForm();

        // onFailure of the profile load sets the error status, and a tap on the error view retries
        // the load.
        setOnErrorViewClickListener(this::onErrorRetryClicked);
    }

    private void readReadType() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is missing, so an absent extra leaves the
            // screen editable.
            readOnly = getIntent().getExtras().getInt("member_einvoicecarrier_read_type") == 111;
        }
    }

    private void bindViews() {
        logoImage = findViewById(R.id.img_einvoicecarrier_logo);
        formView = findViewById(R.id.fv_einvoicecarrier_form);
    }

    private void buildForm() {
        // The form kit here only supplies the preconfigured carrier item; its data list starts
        // empty.
        BaseFormKitHelper<MemberProfileDataBean> memberFormKit = new MemberFormKit(mContext, new ArrayList<>());

        // The form margin insets the send button, while the note margin pads the footer sideways
        // and the button vertically.
        int formHorizontalMargin = getResources().getDimensionPixelSize(R.dimen.form_margin);
        int noteHorizontalMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.form_note_margin);

        FormAdapter formAdapter = new FormAdapter();

        // The empty-field error text is built from the same title string, so the message names the
        // field.
        carrierItem = memberFormKit.getDefaultSettingInvoiceCarrierItem(AppConfig.getInstance().getFormItemStyle())
                .setTitleText(AppSettings.getInstance().getStringResId("einvoicecarrier_carrierid"))
                .setHint(AppSettings.getInstance().getStringResId("einvoicecarrier_p_carrierid"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringResId("einvoicecarrier_carrierid")));
        // The icon is only wired up in editable mode; onSuccess later hides it again when the
        // profile has no carrier number.
        if (!readOnly) {
            carrierItem.setRightIconVisibility(true)
                    .setRightIcon(AppSettings.getInstance().getDrawableResId("btn_member_invoicecarrier_delete_n"))
                    .setOnRightIconClickListener(this::showUnbindConfirm);
        }

        footerItem = new ActionItemBuilder(mContext)
                .setText(getString(AppSettings.getInstance().getStringResId("einvoicecarrier_footer")))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_text_second")))
                .setTextSizeRes(R.dimen.form_note_text_size)
                .setPadding(noteHorizontalMargin, 0, noteHorizontalMargin, 0);

        sendButton = new ButtonFormItem(mContext)
                .setTextRes(AppSettings.getInstance().getStringResId("einvoicecarrier_b_send"))
                .setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_text")))
                .setTextSizeRes(R.dimen.form_button_text_size)
                .setPadding(0, noteHorizontalMargin, 0, noteHorizontalMargin)
                .setMargin(formHorizontalMargin, 0, formHorizontalMargin, 0)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_btn_background_inside_main_background")))
                .setOnClickListener(view -> onSubmitClicked(formAdapter, view));

        // Items appear as carrier field, spacer, footer note, spacer, send button.
        formAdapter.addItem(carrierItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        formAdapter.addItem(footerItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        formAdapter.addItem(sendButton);

        formView.setAdapter(formAdapter);
    }

    private void setUpTitleAndLogo() {
        setNavTitleText(AppSettings.getInstance().getStringResId("einvoicecarrier_title"));
        logoImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_common_form_logo_n"));
    }

    /**
     * Shows one dialog with the form's empty-field message when any item is invalid; otherwise the
     * typed number is passed to verifyCarrier.
     */
    protected void validateAndVerify(FormAdapter adapter) {
        if (!adapter.isAllValid()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);

        } else {
            verifyCarrier(carrierItem.getInputString());
        }
    }

    protected void unbindCarrier() {
        // An empty string clears the stored number through the same update path, so success shows
        // the same dialog as a bind.
        updateCarrierNo("");
    }

    protected void loadCarrierFromProfile() {
        // Clears the profile cache before asking the helper for the profile.
        ProfileCacheHelper.clear(mContext);
        MemberReflectHelper.getInstance().getMemberProfileCache(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                // The tag is the helper's class name, also used by verifyCarrier; the list may
                // hold it twice, and each remove drops only one occurrence.
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                String carrierNo = memberProfileDataBean.getEinvoiceCarrierNo();

                carrierItem.setInputString(memberProfileDataBean.getEinvoiceCarrierNo());
                // The delete icon is shown only in editable mode when the profile already holds a
                // carrier number.
                carrierItem.setRightIconVisibility(!readOnly && !TextUtils.isEmpty(carrierNo));
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                // Switches to the error view, whose retry handler calls this method again.
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                dismissProgressIfDone();
            }
        });
    }

    /**
     * Builds a fresh profile bean with only the carrier number set and wraps it in the update
     * body; for unbinding the number is "".
     */
    protected void updateCarrierNo(String carrierNo) {
        UpdateMemberProfileBody.Params params = new UpdateMemberProfileBody.Params();
        MemberProfileDataBean memberProfileDataBean = new MemberProfileDataBean();
        memberProfileDataBean.setEinvoiceCarrierNo(carrierNo);
        params.setMember_profile(memberProfileDataBean);

        UpdateMemberProfileBody body = new UpdateMemberProfileBody(params);
        showProgressDialog();
        // The tag is added before the call so the dialog is not dismissed by another request
        // finishing first.
        pendingRequests.add(updateProfileCallback.getClass().getName());
        MemberAPI.getInstance().updateMemberProfile(body, new ApiRequest<>(mContext, updateProfileCallback));
    }

    //<editor-fold desc="Click Event">
    private void onSubmitClicked(FormAdapter adapter, View v) {
        validateAndVerify(adapter);
    }

    private void onErrorRetryClicked(View v) {
        loadCarrierFromProfile();
    }

    /**
     * Read-only callers get the number back; editable mode reloads so the field and delete icon
     * show the saved state.
     */
    private void onBindingDialogConfirmed(View v) {
        if (readOnly) {
            returnCarrierResult();

        } else {
            loadCarrierFromProfile();
        }
    }

    private void onUnbindConfirmed(View v) {
        unbindCarrier();
    }
    //</editor-fold>

    private void dismissProgressIfDone() {
        // For example, if verification's onSuccess starts the update before its onFinishLoad runs,
        // the update tag is still listed and the dialog stays open.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
        }
    }

    //<editor-fold desc="UI Logic">
    protected void verifyCarrier(String carrierNo) {
        // Asks the helper whether the barcode exists; only a verified number reaches
        // updateCarrierNo.
        MemberReflectHelper.getInstance().verifyMemberBarcode(mContext, carrierNo, new BaseMemberReflectHelper.VerifyMobileBarcodeListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(boolean isVerified) {
                if (isVerified) {
                    updateCarrierNo(carrierItem.getInputString());

                } else {
                    // An unverified number shows the not-found message and nothing is saved.
                    Utility.showCommonDialog(mContext,
                            getString(AppSettings.getInstance().getStringResId("einvoicecarrier_a_carrieridnotexistmsg")),
                            null);
                }
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String msg) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
            }

            @Override
            public void onFinishLoad() {
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                dismissProgressIfDone();
            }
        });
    }

    protected void showBindingSuccess() {
        Utility.showCommonDialog(mContext,
                getString(AppSettings.getInstance().getStringResId("einvoicecarrier_a_bindingsuccessmsg")),
                this::onBindingDialogConfirmed);
    }

    protected void showUnbindConfirm() {
        // Only the unbind button gets a handler, which calls unbindCarrier; the cancel button is
        // given only its label.
        Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId("einvoicecarrier_a_cancelbindingmsg")),
                getString(AppSettings.getInstance().getStringResId("einvoicecarrier_a_unbind")), this::onUnbindConfirmed,
                getString(AppSettings.getInstance().getStringResId("einvoicecarrier_a_cancel")));
    }

    private void returnCarrierResult() {
        Intent intent = new Intent();
        // The returned extra holds the field's current text under "member_einvoicecarrier",
        // followed by RESULT_OK and finish.
        intent.putExtra("member_einvoicecarrier", carrierItem.getInputString());

        setResult(RESULT_OK, intent);
        finish();

    }
    //</editor-fold>

}
