/*
 * Drives the member login screen: it builds an account/password form, accessory link buttons and
 * optional third-party buttons from the UI config, then logs in by password or through Facebook.
 * Both login paths store the access token, register the push token and fetch the member's read
 * register terms. Completion is tracked through pendingRequests: each outstanding call adds a tag
 * and removes it when done, and checkLoginComplete dismisses the progress dialog once the list is
 * empty, then opens the main screen if the member is logged in. The third-party path shows and
 * hides its own dialog and joins pendingRequests only through the terms request.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.firebase.FirebaseApp;
import com.ixvovo.mmrm3rdlogin.ThirdPartyLogin;
import com.ixvovo.mmrm3rdlogin.model.LoginWithThirdPartyListener;
import com.ixvovo.mmrm3rdlogin.model.backend.ThirdPartySourceEnum;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PushModuleReflectHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmmember.helper.FacebookLoginHelper;
import com.ixvovo.mmrmmember.helper.MemberModuleEventHelper;
import com.ixvovo.mmrmmember.model.local.FacebookVerifyData;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import config.AppConfig;

import form.FormAdapter;

import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;

import loginwidget.ThirdPartyLoginView;
import app.member.widget.ThreeIconView;

import cyrolor.MemberButtonNavigator;
import memberbutton.MainButtonIds;
import cyrolor.SecondaryButtonIds;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import stream.ListStream;

import termapi.TermApiService;

import theme.ThemeManager;

import util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/member/MemberLoginActivity")
public class MemberLoginActivity extends BaseActivity {

    /**
     * Tags of requests still in flight; the progress dialog stays up and navigation waits until
     * this list is empty. Tags are added before each request and removed in its done callback, so
     * a missed removal keeps the screen waiting.
     */
    private final List<String> pendingRequests = new ArrayList<>();
    /**
     * Handles the read-terms response, saving the register terms locally, and its done callback
     * releases that request's pending tag and re-checks completion.
     */
    private ApiCallback termsListener = new ApiCallback<MyReadTermResponse>() {

        @Override
        public void onRequestSuccess(MyReadTermResponse response) {

            // Keeps only the first bean whose type is "register"; if none match, nothing is saved.
            ListStream.of(response.getData())
                    .filter(bean -> isRegisterTerm(bean))
                    .findFirst()
                    .ifPresent(this::saveReadTerms);
        }

        private boolean isRegisterTerm(TermInformationBean bean) {
            return TextUtils.equals("register", bean.getType());
        }

        // Despite the parameter name, this receives a single bean and stores only its terms on the
        // member.
        private void saveReadTerms(TermInformationBean termInformationBeanList) {
            MemberHelper.setMemberAlreadyReadTerm(mContext, termInformationBeanList.getTerms());
        }

        @Override
        public void onRequestFailure(boolean connectFailure, String errorCode, String message) {

        }

        // Runs when the terms request finishes: it fires the member-login-success event, removes
        // the tag it is handed and lets checkLoginComplete decide whether to close the dialog and
        // navigate.
        @Override
        public void onRequestDone(String tag) {
            MemberModuleEventHelper.getInstance().memberLoginSuccess();
            pendingRequests.remove(tag);
            checkLoginComplete();
        }
    };


    private ImageView logoImage;
    private FormView formView;
    private LinearLayout accessoryLayout;
    private AccountItem accountItem;
    private PasswordItem passwordItem;
    private ButtonFormItem loginButton;
    private ButtonHelper uiConfig;
    private FormView thirdPartyFormView;
    private FormAdapter formAdapter;

    /**
     * Created only when Facebook login starts; stays null otherwise, which onActivityResult checks
     * for.
     */
    private FacebookLoginHelper facebookLoginHelper;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_login;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook helper so its login flow can finish; before any
        // Facebook login there is no helper to forward to.
        if (facebookLoginHelper != null) {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be found before theming and form setup use them, and uiConfig
        // must be loaded before the accessory and third-party steps read it.
        findViews();
        initConfig();
        applyTheme();
        setupForms();
        setupAccessoryButtons();
        setupThirdPartyButtons();
    }

    private void findViews() {
        logoImage = (ImageView) findViewById(R.id.img_logo);
        formView = (FormView) findViewById(R.id.form_view);
        accessoryLayout = (LinearLayout) findViewById(R.id.layout_accessory);
        thirdPartyFormView = (FormView) findViewById(R.id.form_third_party);
    }

    private void initConfig() {
        uiConfig = AppSettings.getInstance().getUiConfig();
    }

    private void applyTheme() {
        
        setNavTitleText(AppSettings.getInstance().getString("memberlogin_title"));
        
        // The logo and divider resources are looked up by name from AppSettings, so the theme can
        // change them without layout edits.
        logoImage.setImageResource(AppSettings.getInstance().getImageRes("img_common_form_logo_n"));
        
        accessoryLayout.setDividerDrawable(ThemeManager.getInstance().getDividerDrawable());
    }

    protected void setupAccessoryButtons() {
        // Only buttons whose ids appear in MainButtonIds are shown; any others in the config are
        // dropped.
        List<ButtonBean> accessoryButtons = ListStream.of(uiConfig.getMemberLogin().getAccessory_button())
            .filter(MemberLoginActivity::isAccessoryButton)
            .toList();
        if (!ListUtils.isEmpty(accessoryButtons)) {
            ListStream.of(accessoryButtons).forEach(this::addAccessoryButton);
        }
    }

    private static boolean isAccessoryButton(final ButtonBean buttonConfig) {
        return MainButtonIds.getButtonIdList().contains(buttonConfig.getButton_id());
    }

    private void addAccessoryButton(ButtonBean buttonConfig) {
        TextView button = createTitleButton(buttonConfig);
        // Each button keeps its own config in the lambda, so a click navigates with exactly the
        // bean it was built from.
        button.setOnClickListener((view) -> onAccessoryClick(buttonConfig, view));
        accessoryLayout.addView(button);
    }

    private void onAccessoryClick(final ButtonBean buttonConfig, final View view) {
        MemberButtonNavigator.navigateLoginButton(mContext, buttonConfig);
    }

    /**
     * 取得FormAdapter
     *
     * @return 表單資料
     */
    protected FormAdapter getFormAdapter() {
        return formAdapter;
    }

    /**
     * 設定表單
     */
    protected void setupForms() {
        // The form helper supplies preconfigured account and password items; both are seeded with
        // the last account stored in AppConfig.
        BaseFormKitHelper formKitHelper = new MemberFormKit(mContext, new ArrayList<>());
        formAdapter = new FormAdapter();
        // Vertical padding for the login button comes from login_button_padding and its side
        // margins from login_side_margin.
        int bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.login_button_padding);
        int sideMargin = getResources().getDimensionPixelSize(R.dimen.login_side_margin);

        // Row 1: 帳號
        accountItem = formKitHelper.getDefaultAccountItem(AppConfig.getInstance().getLastAccount());
        accountItem.setTitleText(AppSettings.getInstance().getString("memberlogin_account"))
            .setHint(AppSettings.getInstance().getString("memberlogin_p_account"))
            .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getString("memberlogin_account")));

        // Row 2: 密碼
        passwordItem = (PasswordItem) formKitHelper.getDefaultSettingPasswordItem(AppConfig.getInstance().getLastAccount())
            .setTitleText(AppSettings.getInstance().getString("memberlogin_pwd"))
            .setHint(AppSettings.getInstance().getString("memberlogin_p_pwd"))
            .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getString("memberlogin_pwd")));

        // setAutofillHints exists only from API 26 (Android O), so older devices skip the password
        // autofill hint.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            passwordItem.getEditText().setAutofillHints(android.view.View.AUTOFILL_HINT_PASSWORD);
        }

        // skip format validation for old data
        boolean isAuthRelatedFormValidationDisabledForOldData = AppSettings.getInstance().getMemberConfig().isAuthRelatedFormValidationDisabledForOldData();

        // When the member config flag is set, the account item's format validators are cleared and
        // the password's regex pattern and regex message are both set to empty strings, leaving
        // the empty-field checks in place.
        if (isAuthRelatedFormValidationDisabledForOldData) {
        	accountItem.clearFormatValidator();
            passwordItem.setRegexErrorMessage("").setRegexPattern("");
        }

        // Row 3: 登入button
        loginButton = new ButtonFormItem(mContext)
                .setTitle(AppSettings.getInstance().getString("memberlogin_b_login"))
                .setTitleColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_main_text")))
                .setTitleSize(R.dimen.login_text_size)
                    .setPadding(0, bottomMargin, 0, bottomMargin)
                    .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_btn_background_inside_main_background")))
                .setOnClickListener(v -> onLoginButtonClick(v))
                .setMargin(sideMargin, 0, sideMargin, 0);

        // add rows
        formAdapter.addItem(accountItem);
        // The header items act as spacers: account, spacer, password, spacer, button, with heights
        // from login_side_margin and login_button_top_space.
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.login_side_margin)));
        formAdapter.addItem(passwordItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.login_button_top_space)));
        formAdapter.addItem(loginButton);
        // setupForms must run before validateAndLogin, which reads the adapter returned here.
        formView.setAdapter(getFormAdapter());
    }

    private void onLoginButtonClick(final View view) {
        validateAndLogin();
    }

    /**
     * 基本驗證&取得資料
     */
    protected void validateAndLogin() {
        // Validation runs over every form item; on failure the combined empty-field message plus a
        // newline makes the string non-empty. Example: an empty password yields its empty error
        // text and "\n", so a dialog shows and doLogin is never called; when all items pass, the
        // string stays empty and login proceeds.
        boolean validateResult = getFormAdapter().validate();
        StringBuilder validateMessage = new StringBuilder();
        if (!validateResult) {
            validateMessage.append(Utility.getFormEmptyErrorMessage(getFormAdapter()));
            validateMessage.append("\n");
        }

        String resultStr = validateMessage.toString();
        if (!TextUtils.isEmpty(resultStr)) {
            Utility.showCommonDialog(mContext, resultStr, null);
        } else {
            doLogin();
        }
    }

    protected void setupThirdPartyButtons() {
        // Only buttons whose ids appear in SecondaryButtonIds are kept; when none remain, the
        // third-party form view is left without an adapter.
        List<ButtonBean> thirdPartyButtons = ListStream.of(uiConfig.getMemberLogin().getThird_party_button())
            .filter(MemberLoginActivity::isThirdPartyButton)
            .toList();
        if (!ListUtils.isEmpty(thirdPartyButtons)) {
            FormAdapter formAdapter = new FormAdapter();
            formAdapter.addItem(createThirdPartyHeader());
            formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelSize(R.dimen.login_third_party_space)));
            // The section layout style comes from the member config and is passed to the view
            // along with the filtered buttons.
            ThirdPartyLoginView thirdPartyLoginView = new ThirdPartyLoginView(mContext, thirdPartyButtons, AppSettings.getInstance().getMemberConfig().getMemberLoginThirdPartyLoginSectionStyle());
            thirdPartyLoginView.setOnButtonClickListener(this::onThirdPartyClick);
            formAdapter.addItem(thirdPartyLoginView);
            thirdPartyFormView.setAdapter(formAdapter);
        }
    }

    private static boolean isThirdPartyButton(final ButtonBean buttonConfig) {
        return SecondaryButtonIds.getButtonIdList().contains(buttonConfig.getButton_id());
    }

    private void onThirdPartyClick(ButtonBean buttonBean) {
        // The navigator receives a callback for the Facebook action; its onAction starts the
        // Facebook login flow here.
        MemberButtonNavigator.navigateLoginThirdParty(mContext, buttonBean, new MemberButtonNavigator.ActionCallback() {
            @Override
            public void onAction() {
                startFacebookLogin();
            }
        });
    }

    private void startFacebookLogin() {
        FacebookLoginHelper.FacebookLoginHelperListener permissionInfoListener = new FacebookLoginHelper.FacebookLoginHelperListener() {
            @Override
            public void onFailure() {

            }

            // The Facebook token is wrapped into the verify-data map and sent to the third-party
            // login with the source "Facebook".
            @Override
            public void onSuccess(String fbToken) {
                FacebookVerifyData verifyData = new FacebookVerifyData();
                verifyData.setFacebookToken(fbToken);
                loginWithThirdParty("Facebook", verifyData.getVerifyDataMap());
            }
        };
        // login() returns the helper, which is kept so onActivityResult can forward results to it.
        this.facebookLoginHelper = new FacebookLoginHelper(MemberLoginActivity.this, permissionInfoListener).login();
    }

    /**
     * 登入API
     */
    private void doLogin() {
        // onStart shows the dialog and adds the "login" tag; onRequestDone removes it and calls
        // checkLoginComplete. If the terms request has been queued by then, the dialog stays up
        // until that finishes too.
        MemberReflectHelper.getInstance().login(mContext, accountItem.getInputString(), passwordItem.getInputString(), new BaseMemberReflectHelper.MemberLoginListener() {
            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }

            @Override
            public void onLoginSuccess(String token, boolean isNeedVerifyMobile, String tempAccessToken) {
                // Accounts that need mobile verification go to the verification route with the
                // typed account and a temporary token; no access token is stored, so
                // checkLoginComplete will not navigate home.
                if (isNeedVerifyMobile) {
                    ARouter.getInstance().build(getString(R.string.route_login_verify_mobile))
                            .withString("login_verify_mobile", accountItem.getInputString())
                            .withString("login_verify_temp_access_token", tempAccessToken)
                            .navigation(mContext);
                } else {
                    // login success
                    // 1.set token
                    MemberHelper.setMemberAccessToken(mContext, token);

                    // 2.register push token

                    PushModuleReflectHelper.getInstance().registerPushToken(mContext);

                    // 3.request register terms
                    requestRegisterTerms();
                }
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove("login");
                checkLoginComplete();
            }

            // Adding the tag here, before the request completes, keeps checkLoginComplete from
            // treating the screen as finished too early.
            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add("login");
            }
        });
    }

    private void loginWithThirdParty(@ThirdPartySourceEnum.SourceEnumDef String loginSource, Map<String, Object> params) {
        // This path manages the dialog with its own onStart and onFinish and does not add a tag to
        // pendingRequests; only the terms request started on success is tracked.
        ThirdPartyLogin.loginWithThirdCRMData(loginSource, params, new LoginWithThirdPartyListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            // Same post-login steps as password login: store the token, register for push, then
            // fetch the register terms.
            @Override
            public void onSuccess(String token) {
                MemberHelper.setMemberAccessToken(mContext, token);
                PushModuleReflectHelper.getInstance().registerPushToken(mContext);
                requestRegisterTerms();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String message) {
                // An unknown member for this third-party source is sent to registration with the
                // source attached so the new account can be bound; other errors show the failure
                // dialog.
                boolean isAccountNotExists = TextUtils.equals(errorCode, "THIRD_PARTY_LOGIN_ERROR_MEMBER_IS_NOT_EXIST");
                if (isAccountNotExists) {
                    ARouter.getInstance()
                            .build(MemberLoginActivity.this.getString(R.string.route_register))
                            .withString("register_binding_third_party_source", loginSource)
                            .navigation();
                } else {
                    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                }
            }
        });
    }

    private void requestRegisterTerms() {

        // Asks only for the "register" term type, matching the filter in termsListener.
        MyReadTermBody.Params params = new MyReadTermBody.Params(
                new ArrayList<String>(){{
                    add("register");
                }}
        );

        // The token must already be stored, since it is read back from MemberHelper for this
        // request.
        MyReadTermBody termBody = new MyReadTermBody(params, MemberHelper.getMemberAccessToken(mContext));

        showProgressDialog();
        // The listener's class name is used as this request's tag; the done callback removes
        // whatever tag it is handed and then checks completion.
        pendingRequests.add(termsListener.getClass().getName());
        TermApiService.getInstance().getMyReadTerm(
                termBody,
                new ApiRequest<>(mContext, termsListener)
        );
    }

    private void checkLoginComplete() {
        // Waits until every tracked request has finished; the dialog is then dismissed whether
        // login worked or not, and home is opened only when LoginChecker reports a logged-in
        // member.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (LoginChecker.isLogin(mContext)) {
                navigateToHome();
            }
        }
    }

    protected void navigateToHome() {
        // The analytics login event is logged only when a FirebaseApp has been initialized.
        if (!FirebaseApp.getApps(mContext).isEmpty()) {
            getFirebaseAnalytics().logEvent("login", new Bundle());
        }

        // CLEAR_TOP with SINGLE_TOP reuses an existing main screen in the task and clears the
        // screens above it instead of stacking a new one.
        ARouter.getInstance()
                .build(getString(R.string.route_main))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);

    }

    // MARK: Templated Widgets

    protected TextView createTitleButton(final ButtonBean buttonBean) {
        int titleColor;
        // Uses the default text color only when the config gives neither a color name nor a hex
        // value; if either is set, the bean resolves the color itself.
        if (TextUtils.isEmpty(buttonBean.getTitle_color().getName()) && TextUtils.isEmpty(buttonBean.getTitle_color().getHex())) {
            titleColor = ContextCompat.getColor(mContext,
                AppSettings.getInstance().getColorRes("background_text_second").intValue());
        } else {
            titleColor = buttonBean.getTitle_color().getColor(mContext);
        }

        TextView button = new TextView(mContext);
        button.setText(buttonBean.getTitle(mContext));
        button.setTextColor(titleColor);
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.login_text_size));
        button.setGravity(Gravity.CENTER);

        // Zero width with weight 1 shares the row evenly: with three accessory buttons, each gets
        // one third of the layout width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        button.setLayoutParams(params);

        return button;
    }

    protected ThreeIconView createThirdPartyHeader() {
        // Builds the "or" divider shown above the third-party buttons: line images on the sides
        // and the center image between them.
        return new ThreeIconView(mContext)
            .setSideBackground(AppSettings.getInstance().getImageRes("img_login_line_n_n"))
            .setCenterImage(AppSettings.getInstance().getImageRes("img_login_or_n_n"));
    }
}
