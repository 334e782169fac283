/*
 * Confirms a pending registration. The user enters a code, which is sent with a temporary token;
 * the screen can also ask for a new code or open a screen to change the mobile number. onCreate
 * reads the token, number and update flag from the intent, builds the form, then starts the resend
 * countdown. A successful verify stores the returned access token, fires the register event and
 * requests the user's read terms. Each request adds its callback's class name to pendingRequests
 * and removes its apiTag when done. Once the list is empty, the progress dialog closes and, if
 * LoginChecker reports a login, onRegisterSuccess runs.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.firebase.FirebaseApp;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PushModuleReflectHelper;
import com.ixvovo.mmrmmember.helper.MemberModuleEventHelper;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyResponse;
import com.ixvovo.mmrmmember.model.backend.auth.ResendRegisterVerifyBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import formitem.ButtonItem;
import formitem.InputItem;
import formitem.SpaceItem;
import formitem.TextItem;
import formstyle.FormStyleManager;
import stream.ListStream;
import resource.ResourceManager;
import termapi.TermApiService;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/member/RegisterVerifyActivity")
public class RegisterVerifyActivity extends BaseActivity {

  private FormView formView;
  private ImageView logoImage;

  private FormAdapter adapter;
  private TextItem footer;
  private InputItem verifyCodeItem;
  private ButtonItem verifyButton;
  private ButtonItem resendButton;
  private ButtonItem updateMobileButton;
  /**
   * Holds the most recently created countdown, which onDestroy cancels.
   */
  private CountDownTimer resendTimer;

  private String tempToken;
  private String mobile;
  /**
   * Decides whether the update-mobile button is added. It is read once, in readArguments, before
   * setupForm runs.
   */
  private boolean updateMobile;

  /**
   * Message from the verify response, later shown in the completion dialog.
   */
  private String rm;

  // Tags of requests still running; the progress dialog closes once it is empty
  private List<String> pendingRequests = new ArrayList<>();

  @Override
  protected int getContentView() {
    return R.layout.activity_register_verify;
  }

  private void initViews() {
    formView = findViewById(R.id.register_verify_form_view);
    logoImage = findViewById(R.id.register_verify_logo);
  }

  private void setupHeader() {
    setNavTitleText(ResourceManager.getInstance().getStringId("memberregisterverify_title"));
    logoImage.setImageResource(ResourceManager.getInstance().getDrawableId("img_register_step_03_n"));

    // If the step image resource is missing, the logo view is hidden instead of showing an empty
    // image.
    if (!Utility.checkResourceImageExist(mContext, ResourceManager.getInstance().getDrawableId("img_register_step_03_n"))) {
      logoImage.setVisibility(View.GONE);
    }
  }

  private void onVerifyClick(View v) {
    validateAndVerify();
  }

  private void onResendClick(View v) {
    resendCode();
  }

  private void onUpdateMobileClick(View v) {
    goUpdateMobile();
  }

  /**
   * CLEAR_TOP with SINGLE_TOP reuses an existing instance of the completion screen and removes the
   * activities above it in the task.
   */
  private void onRegisterComplete(View v) {
    com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build(getString(R.string.route_register_complete))
        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
        .navigation(mContext);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 11 matches goUpdateMobile. The returned number replaces mobile and the footer
    // is reformatted with it. A cancelled or dataless result leaves both unchanged.
    if (requestCode == 11 && resultCode == Activity.RESULT_OK
        && data != null) {
      this.mobile = data.getStringExtra("member_register_verify_mobile");
      this.footer.setText(getString(ResourceManager.getInstance().getStringId("memberregisterverify_footer"), this.mobile));
    }
  }

  private void onRetryClick(View v) {
    resendCode();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();

    readArguments();

    setupHeader();
    setupForm();

    // The countdown starts at once, so resend stays locked until it ends whenever the configured
    // duration is positive.
    startResendTimer();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Cancelling stops onTick and onFinish from touching the button after the screen is destroyed.
    if (resendTimer != null) {
      resendTimer.cancel();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reported on every resume, so coming back from the update-mobile screen logs this screen
    // again.
    setGACurrentScreen(getString(R.string.ga_register_verify));
  }

  protected String getRm() {
    return rm;
  }

  protected void readArguments() {
    // Strings are reset to empty first, so later code never sees null even when the intent has no
    // extras.
    this.rm = "";
    this.mobile = "";
    this.tempToken = "";
    if (getIntent() != null && getIntent().getExtras() != null) {
      final String tokenArgument =
          getIntent().getExtras().getString("member_register_verify_temp_token");
      final String mobileArgument = getIntent().getExtras().getString("member_register_verify_mobile");
      // When extras exist but lack this key, the flag defaults to true. When there are no extras
      // at all, the field keeps its default false and the update button is not shown.
      boolean updateMobile = getIntent().getExtras()
          .getBoolean("member_register_verify_update_mobile", true);

      // Empty extras are ignored and the empty defaults are kept.
      if (!TextUtils.isEmpty(tokenArgument)) {
        this.tempToken = tokenArgument;
      }
      if (!TextUtils.isEmpty(mobileArgument)) {
        this.mobile = mobileArgument;
      }

      this.updateMobile = updateMobile;
    }
  }

  protected void setupForm() {
    BaseFormKitHelper<MemberProfileDataBean> memberFormKit = new MemberFormKit(mContext, new ArrayList<>());
    final int m = getResources().getDimensionPixelSize(R.dimen.form_horizontal_margin);
    final int spacing = mContext.getResources().getDimensionPixelOffset(R.dimen.button_vertical_padding);

    adapter = new FormAdapter();

    verifyCodeItem = memberFormKit.getDefaultSettingVerifyCodeItem(FormStyleManager.getInstance().getFormStyle())
        .setTitleText(ResourceManager.getInstance().getStringId("memberregisterverify_verifycode"))
        .setHint(ResourceManager.getInstance().getStringId("memberregisterverify_p_verifycode"))
        .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, ResourceManager.getInstance().getStringId("memberregisterverify_verifycode")))
        .setInputType(InputType.TYPE_CLASS_NUMBER);

    // The footer formats the mobile number into a string resource. onActivityResult reformats it
    // after the number changes.
    footer = new TextItem(mContext)
        .setText(getString(ResourceManager.getInstance().getStringId("memberregisterverify_footer"), this.mobile))
        .setTextSizeRes(R.dimen.footer_text_size)
        .setTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("background_text_second")))
        .setPadding(spacing, 0, spacing, 0);

    verifyButton = new ButtonItem(mContext).setTextRes(ResourceManager.getInstance().getStringId("memberregisterverify_b_verify"))
        .setTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_main_text")))
        .setTextSizeRes(R.dimen.button_text_size)
        .setPadding(0, spacing, 0, spacing)
        .setMargin(m, 0, m, 0)
        .setBackgroundColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_main_background")))
        .setOnClickListener(this::onVerifyClick);

    resendButton = new ButtonItem(mContext).setTextRes(ResourceManager.getInstance().getStringId("memberregisterverify_b_resend"))
        .setTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_second_text")))
        .setTextSizeRes(R.dimen.button_text_size)
        .setPadding(0, spacing, 0, spacing)
        .setMargin(m, 0, m, 0)
        .setBackgroundColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_second_background")))
        .setOnClickListener(this::onResendClick);

    updateMobileButton = new ButtonItem(mContext).setTextRes(ResourceManager.getInstance().getStringId("memberregisterverify_b_updatemobile"))
        .setTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_second_text")))
        .setTextSizeRes(R.dimen.button_text_size)
        .setPadding(0, spacing, 0, spacing)
        .setMargin(m, 0, m, 0)
        .setBackgroundColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_inside_second_background")))
        .setOnClickListener(this::onUpdateMobileClick);

    // Display order is code input, gap, footer, gap, verify, gap, resend, then optionally a gap
    // and the update-mobile button.
    adapter.addItem(verifyCodeItem);
    adapter.addItem(new SpaceItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
    adapter.addItem(footer);
    adapter.addItem(new SpaceItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
    adapter.addItem(verifyButton);
    adapter.addItem(new SpaceItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_horizontal_margin)));
    adapter.addItem(resendButton);
    if (updateMobile) {
      getAdapter().addItem(new SpaceItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_horizontal_margin)));
      getAdapter().addItem(updateMobileButton);
    }

    formView.setAdapter(getAdapter());
  }

  protected void onRegisterSuccess() {
    // Reached from checkPendingDone once no request is pending and a login is detected.
    PushModuleReflectHelper.getInstance().registerPushToken(mContext);

    // The sign_up event is logged only when at least one FirebaseApp has been initialized.
    if (!FirebaseApp.getApps(mContext).isEmpty()) {
      getFirebaseAnalytics().logEvent("sign_up", new Bundle());
    }

    // The dialog shows the verify response's message, and its action navigates to the completion
    // screen.
    Utility.showCommonDialog(mContext, getRm(), this::onRegisterComplete);
  }

  /**
   * The countdown restarts before the request, so the button is locked again while the new code is
   * sent.
   */
  protected void resendCode() {
    startResendTimer();
    requestResend();
  }

  protected void goUpdateMobile() {
    // Passes the temporary token under the key RegisterUpdatingMobileActivity reads. It starts
    // that screen for a result with code 11, which onActivityResult checks.
    com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build(getString(R.string.route_register_updating_mobile))
        .withString("member_register_updating_mobile_temp_token", this.tempToken)
        .navigation(((Activity) mContext), 11);
  }

  protected void validateAndVerify() {
    if (getAdapter().isFormValid()) {
      submitVerify();
    } else {
      Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(getAdapter()), null);
    }
  }

  private void requestTerms() {
    // Only terms of type register are requested. The double-brace list is an anonymous ArrayList
    // subclass holding that one entry.
    final MyReadTermBody.Params params = new MyReadTermBody.Params(new ArrayList<String>() {
      {
        add("register");
      }
    });

    // Uses the access token saved by verifyCallback, so this request depends on a successful
    // verify first.
    final MyReadTermBody body = new MyReadTermBody(params, MemberHelper.getMemberAccessToken(mContext));

    showProgressDialog();
    // The tag is added before the call, so checkPendingDone keeps the dialog open until this
    // request is done.
    pendingRequests.add(termCallback.getClass()
        .getName());
    TermApiService.getInstance()
        .getMyReadTerm(body, new ApiRequest<>(mContext, termCallback));
  }

  private ApiCallback termCallback = new ApiCallback<MyReadTermResponse>() {

    private static boolean isRegisterTerm(TermInformationBean termInformationBean) {
      return TextUtils.equals("register", termInformationBean.getType());
    }

    private void saveTerm(TermInformationBean termInformationBean) {
      MemberHelper.setMemberAlreadyReadTerm(mContext, termInformationBean.getTerms());
    }

    @Override
    public void onRequestSuccess(MyReadTermResponse response) {

      // Of the returned terms, only the first whose type equals register is saved. If none
      // matches, nothing is stored.
      ListStream.of(response.getData())
          .filter(termInformationBean -> isRegisterTerm(termInformationBean))
          .findFirst()
          .ifPresent(termInformationBean -> saveTerm(termInformationBean));
    }

    @Override
    public void onRequestDone(String apiTag) {
      // The login event fires when the terms request is done, before its pending tag is cleared.
      MemberModuleEventHelper.getInstance().memberLoginSuccess();
      pendingRequests.remove(apiTag);
      checkPendingDone();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String apiTag, String rm) {
      // Failure is ignored
    }
  };

  private void submitVerify() {
    RegisterVerifyBody.Params params = new RegisterVerifyBody.Params();
    // The entered code and the temporary token from the intent make up the verify body.
    params.setVerify_code(verifyCodeItem.getInputString());

    final RegisterVerifyBody body = new RegisterVerifyBody(params, this.tempToken);

    showProgressDialog();
    pendingRequests.add(verifyCallback.getClass()
        .getName());
    MemberAPI.getInstance()
        .registerVerify(body, new ApiRequest<>(mContext, verifyCallback));
  }

  private ApiCallback verifyCallback = new ApiCallback<RegisterVerifyResponse>() {
    @Override
    public void onRequestSuccess(RegisterVerifyResponse response) {
      // Kept in the field for the completion dialog in onRegisterSuccess.
      rm = response.getRm();

      //儲存會員 token
      MemberHelper.setMemberAccessToken(mContext, response.getData());

      //會員註冊成功
      MemberModuleEventHelper.getInstance()
          .memberRegisterSuccess();

      // Terms are requested only after the access token is saved, since the terms body reads it.
      requestTerms();
    }

    @Override
    public void onRequestDone(String apiTag) {
      pendingRequests.remove(apiTag);
      // Removing this tag may close the dialog and, if a login exists, lead to onRegisterSuccess.
      checkPendingDone();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String apiTag, String rm) {
      Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
    }
  };

  private void requestResend() {
    // A resend needs only the temporary token.
    ResendRegisterVerifyBody body = new ResendRegisterVerifyBody(this.tempToken);

    showProgressDialog();
    pendingRequests.add(resendCallback.getClass()
        .getName());
    MemberAPI.getInstance()
        .resendRegisterVerify(body, new ApiRequest<>(mContext, resendCallback));
  }

  private ApiCallback resendCallback = new ApiCallback<EmptyResultResponse>() {
    @Override
    public void onRequestSuccess(EmptyResultResponse response) {
      // Shows the server's message after a new code is sent.
      Utility.showCommonDialog(mContext, response.getRm(), null);
    }

    @Override
    public void onRequestDone(String apiTag) {
      pendingRequests.remove(apiTag);
      checkPendingDone();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String apiTag, String rm) {
      Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
    }
  };

  protected FormAdapter getAdapter() {
    return adapter;
  }

  private void startResendTimer() {
    // The duration in seconds comes from the app config. Zero or less skips the countdown
    // entirely.
    final Integer resendSeconds = ResourceManager.getInstance().getAppConfig()
        .getMemberVerifyResendSeconds();

    if (resendSeconds > 0) {
      // Total time is resendSeconds × 1000 ms, with a tick each second; for example, 60 seconds
      // gives a 60000 ms timer.
      resendTimer = new CountDownTimer(resendSeconds * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          // Whole seconds remaining, truncated, so 45300 ms shows 45.
          int seconds = (int) (millisUntilFinished / 1000);

          resendButton.setText(RegisterVerifyActivity.this.getString(ResourceManager.getInstance().getStringId("memberregisterverify_b_seconds"), String.valueOf(seconds)));
          // While counting, the click listener does nothing, so taps on resend are swallowed.
          resendButton.setOnClickListener(view -> ignoreClick(view));
        }

        private void resend(View view) {
          resendCode();
        }

        private static void ignoreClick(View view) {
        }

        @Override
        public void onFinish() {
          resendButton.setText(getString(ResourceManager.getInstance().getStringId("memberregisterverify_b_resend")));
          // At the end the button gets its resend label back and a listener that calls resendCode,
          // which starts a new countdown.
          resendButton.setOnClickListener(view -> resend(view));
        }
      }.start();
    } else {
      // With no countdown the button is usable at once, and onRetryClick sends a new code.
      resendButton.setText(getString(ResourceManager.getInstance().getStringId("memberregisterverify_b_resend")));
      resendButton.setOnClickListener(this::onRetryClick);
    }
  }

  private void checkPendingDone() {
    // The dialog closes only when every tracked tag has been removed. The login check then decides
    // whether the completion flow runs.
    if (pendingRequests.isEmpty()) {
      dismissProgressDialog();

      if (LoginChecker.isLogin(mContext)) {
        onRegisterSuccess();
      }
    }
  }

}
