/*
 * Lets the user replace the mobile number of a pending signup and hands the new number back to the
 * screen that opened it. onCreate reads a temporary token from the launching intent, then builds a
 * form with one phone input and an update button. Tapping update checks the form. If it is valid,
 * the entered number is stored and sent with the token through MemberAPI. On success the number is
 * returned as a RESULT_OK extra and the activity finishes.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmmember.model.backend.auth.UpdateRegisterMobileBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import formitem.ButtonItem;
import formitem.InputItem;
import formitem.SpaceItem;
import formstyle.FormStyleManager;
import resource.ResourceManager;

import java.util.ArrayList;

@Route(path = "/member/RegisterUpdatingMobileActivity")
public class RegisterUpdatingMobileActivity extends BaseActivity {

  private FormView formView;
  private ImageView logoImage;

  private FormAdapter adapter;
  private InputItem mobileItem;
  private ButtonItem updateButton;

  /**
   * Number last submitted. It is set only in requestUpdate, so finishWithResult returns the value
   * that was sent to the server, not later edits in the field.
   */
  private String mobile = "";
  /**
   * Stays empty unless the launching intent supplies a non-empty token. It is passed unchanged
   * into every update request body.
   */
  private String tempToken = "";

  @Override
  protected int getContentView() {
    return R.layout.activity_register_updating_mobile;
  }

  private void initViews() {
    formView = findViewById(R.id.register_updating_mobile_form_view);
    logoImage = findViewById(R.id.register_updating_mobile_logo);
  }

  private void setupHeader() {
    setNavTitleText(ResourceManager.getInstance().getStringId("memberregisterupdatemobile_title"));
    logoImage.setImageResource(ResourceManager.getInstance().getDrawableId("img_common_form_logo_n"));
  }

  private void onUpdateClick(View v) {
    validateAndUpdate();
  }

  /**
   * Returns the submitted number under the same extra key that RegisterVerifyActivity reads in
   * onActivityResult, then closes this screen.
   */
  protected void finishWithResult() {
    final Intent result = new Intent();
    result.putExtra("member_register_verify_mobile", getMobile());
    setResult(Activity.RESULT_OK, result);
    finish();
  }

  /**
   * An invalid form sends no request and shows a dialog whose message is built from the adapter's
   * empty-field errors.
   */
  protected void validateAndUpdate() {
    if (adapter.isFormValid()) {
      requestUpdate();
    } else {
      Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);
    }
  }

  protected String getMobile() {
    return mobile;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The token is read before the form is built, so it is already in place when the update button
    // first becomes clickable.
    readTempToken();

    initViews();
    setupHeader();
    setupForm();
  }

  protected void readTempToken() {
    // Both the intent and its extras may be null. A missing or empty token extra leaves tempToken
    // as the empty string.
    if (getIntent() != null && getIntent().getExtras() != null) {
      final String tokenArgument =
          getIntent().getExtras().getString("member_register_updating_mobile_temp_token");
      if (!TextUtils.isEmpty(tokenArgument)) {
        this.tempToken = tokenArgument;
      }
    }
  }

  protected void setupForm() {
    BaseFormKitHelper<MemberProfileDataBean> memberFormKit = new MemberFormKit(mContext, new ArrayList<>());
    // m is the button's side margin and spacing is its top and bottom padding.
    final int m = getResources().getDimensionPixelSize(R.dimen.form_horizontal_margin);
    final int spacing = mContext.getResources().getDimensionPixelOffset(R.dimen.button_vertical_padding);

    adapter = new FormAdapter();

    // The phone item starts from the member form kit's default mobile settings. It then gets this
    // screen's title, empty-error text, hint and phone keyboard.
    mobileItem = memberFormKit.getDefaultSettingMobileItem(FormStyleManager.getInstance().getFormStyle())
        .setTitleText(ResourceManager.getInstance().getStringId("memberregisterupdatemobile_mobile"))
        .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, ResourceManager.getInstance().getStringId("memberregisterupdatemobile_mobile")))
        .setHint(ResourceManager.getInstance().getStringId("memberregisterupdatemobile_p_mobile"))
        .setInputType(InputType.TYPE_CLASS_PHONE);

    // setAutofillHints exists only from API 26, so older devices skip the hints.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      mobileItem.getEditText().setAutofillHints("newUsername", "phoneNumber");
    }

    updateButton = new ButtonItem(mContext).setTextRes(ResourceManager.getInstance().getStringId("memberregisterupdatemobile_b_update"))
        .setTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_main_text")))
        .setTextSizeRes(R.dimen.button_text_size)
        .setPadding(0, spacing, 0, spacing)
        .setMargin(m, 0, m, 0)
        .setBackgroundColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_main_background")))
        .setOnClickListener(this::onUpdateClick);

    // Items appear in the order added: phone input, a gap, then the button.
    adapter.addItem(mobileItem);
    adapter.addItem(new SpaceItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
    adapter.addItem(updateButton);

    formView.setAdapter(adapter);
  }

  protected void requestUpdate() {
    // The field is read at submit time and kept in mobile, so the same value is both sent and
    // later returned.
    this.mobile = mobileItem.getInputString();
    UpdateRegisterMobileBody.Params params = new UpdateRegisterMobileBody.Params();
    params.setMobile(this.mobile);

    final UpdateRegisterMobileBody body =
        new UpdateRegisterMobileBody(params, this.tempToken);

    // The dialog opened here is closed in updateCallback.onRequestDone.
    showProgressDialog();
    MemberAPI.getInstance().updateRegisterMobile(body, new ApiRequest<>(mContext, updateCallback));
  }

  private ApiCallback updateCallback = new ApiCallback<EmptyResultResponse>() {
    @Override
    public void onRequestSuccess(EmptyResultResponse response) {
      // Success carries no data. The screen finishes and hands the stored number back.
      finishWithResult();
    }

    @Override
    public void onRequestDone(String apiTag) {
      dismissProgressDialog();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String apiTag, String rm) {
      // The activity stays open on failure, so the user can correct the number and tap update
      // again.
      Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
    }
  };

}
