/*
 * Builds the settings home screen: a logout/login entry, a member-void entry shown only to
 * logged-in members, and a configurable menu of setting buttons. onCreate finds the views, takes
 * the button settings and applies colours and click handlers once. onResume rebuilds the login
 * label and the menu each time the screen returns, so changes made elsewhere show up. The wallet
 * and TapPay entries chain a login check with a payment-password check, and pendingTasks counts
 * the loads in flight so that the shared progress dialog closes only after both have finished. The
 * member-void entry fetches the matching terms and opens them on the member-void route.
 */
package com.ixvovo.mmrmsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TSWalletReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import buttons.ButtonActions;
import buttons.ButtonConfig;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import formitem.HeaderFooterItem;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import termapi.TermApiService;
import texts.TextResources;
import theme.ThemeResources;
import utils.WebLinkHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 設定首頁
 */
@Route(path = "/setting/SettingHomeActivity")
public class SettingHomeActivity extends BaseActivity {

    private TextView logoutButton;
    private TextView memberVoidButton;
    private FormView formView;
    private FloatingButtonHelper floatingButton;
    private ButtonHelper buttonHelper;
    /**
     * Holds one class name for each load in flight. A name is added on start and removed on
     * finish, and the progress dialog is hidden only when the list is empty.
     */
    private List<String> pendingTasks = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutRes.activity_setting_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViews();
        this.initHelpers();
        this.setupViews();
    }

    @Override
    protected void onResume() {
        // The login state and menu are refreshed here rather than in onCreate, so they are rebuilt
        // every time the screen comes back to the foreground.
        super.onResume();

        this.updateLoginState();
        this.buildMenu();

    }

    /**
     * Checks the login first and then the payment password. A missing or failed password check
     * sends the member to the password setup route, and a passing check opens the wallet settings
     * dialog.
     */
    private void showWalletSettings() {
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                // The login check stays registered until onFinish. A nested password load
                // therefore cannot close the progress dialog while the login check is still
                // running.
                pendingTasks.add(LoginChecker.class.getName());
            }

            @Override
            public void onStateLogin() {
                MemberReflectHelper.getInstance().checkPaymentPassword(mContext, new BaseMemberReflectHelper.CheckPaymentPasswordCallback() {
                    @Override
                    public void onStartLoad() {
                        showProgressDialog();
                        // Example: the login check adds one name and this adds a second. When the
                        // password load finishes, one name remains, so hideProgressIfIdle keeps
                        // the dialog open until the login onFinish removes the last name.
                        pendingTasks.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onFinishLoad() {
                        pendingTasks.remove(MemberReflectHelper.getInstance().getClass().getName());
                        hideProgressIfIdle();
                    }

                    @Override
                    public void onFailure() {
                        // The setting_home flag tells the password screen that it was opened from
                        // here.
                        ARouter.getInstance()
                                .build(getString(StringRes.route_wallet_password))
                                .withBoolean("setting_home", true)
                                .navigation();
                    }

                    @Override
                    public void onSuccess() {
                        TSWalletReflectHelper.getInstance().showWalletSettingDialog(mContext);
                    }
                });
            }

            // Nothing happens when the member is not logged in; onFinish still clears the pending
            // entry.
            @Override
            public void onStateNonLogin() {

            }

            @Override
            public void onFinish() {
                pendingTasks.remove(LoginChecker.class.getName());
                hideProgressIfIdle();
            }
        });
    }

    /**
     * Works like showWalletSettings, but uses the TapPay password route and opens the TapPay
     * settings dialog.
     */
    private void showTapPaySettings() {
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                pendingTasks.add(LoginChecker.class.getName());
            }

            @Override
            public void onStateLogin() {
                MemberReflectHelper.getInstance().checkPaymentPassword(mContext, new BaseMemberReflectHelper.CheckPaymentPasswordCallback() {
                    @Override
                    public void onStartLoad() {
                        showProgressDialog();
                        pendingTasks.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onFinishLoad() {
                        pendingTasks.remove(MemberReflectHelper.getInstance().getClass().getName());
                        hideProgressIfIdle();
                    }

                    @Override
                    public void onFailure() {
                        ARouter.getInstance()
                                .build(getString(StringRes.route_tappay_password))
                                .withBoolean("setting_home", true)
                                .navigation();
                    }

                    @Override
                    public void onSuccess() {
                        TapPayReflectHelper.getInstance().showTapPaySettingDialog(mContext);
                    }
                });
            }

            @Override
            public void onStateNonLogin() {

            }

            @Override
            public void onFinish() {
                // List.remove removes a single matching entry. If two flows are running, each
                // finish therefore drops only its own add.
                pendingTasks.remove(LoginChecker.class.getName());
                hideProgressIfIdle();
            }
        });
    }

    private void findViews() {
        this.formView = (FormView) findViewById(IdRes.settinghome_formview);
        this.logoutButton = (TextView) findViewById(IdRes.settinghome_button_logout);
        this.memberVoidButton =(TextView)findViewById(IdRes.settinghome_button_member_void);

    }

    private void initHelpers() {
        // The button configuration is read once here, while buildMenu reads it again on every
        // resume.
        this.buttonHelper = AppSettings.instance().getButtonSettings();
        this.floatingButton = new FloatingButtonHelper(this.mContext);
    }

    private void setupViews() {
        this.setNavTitleText(AppSettings.instance().getStringId("settinghome_title"));
        this.logoutButton.setBackgroundColor(AppSettings.instance().getColor("common_form_entry_background"));
        this.logoutButton.setTextColor(AppSettings.instance().getColor("common_form_entry_main_text"));
        // The same button serves for logout and login; updateLoginState sets only its label.
        this.logoutButton.setOnClickListener(this::onLogoutClick);
        this.memberVoidButton.setText(TextResources.instance().memberVoidButtonText());
        this.memberVoidButton.setTextColor(AppSettings.instance().getColor("text_system_tint"));
        this.memberVoidButton.setOnClickListener(this::onMemberVoidClick);

    }

    private void onLogoutClick(View view) {
        this.showLogoutDialog();
    }

    private void onMemberVoidClick(View view) {
       showMemberVoidTerms();
    }

    /**
     * Signs out and goes back to home, finishing the activities above it through CLEAR_TOP with
     * SINGLE_TOP.
     */
    private void performLogout(View view) {
        LoginChecker.logout(this.mContext);
        ARouter.getInstance()
                .build(getString(StringRes.route_home))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    /**
     * Buttons whose id is not in ButtonConfig's list are dropped before any row is built, so they
     * never show and never count when placing dividers.
     */
    private static boolean isSupportedButton(ButtonBean button) {
        return ButtonConfig.getButtonIdList().contains(button.getButton_id());
    }

    private void updateLoginState() {
        boolean isLogin = LoginChecker.isLogin(this.mContext);
        // The label reads as logout when a member is logged in and as login otherwise.
        String text = this.getString(AppSettings.instance().getStringId(isLogin ? "settinghome_b_logout" : "settinghome_b_login"));
        this.logoutButton.setText(text);
        // The member-void entry appears only when a member is logged in and the app config does
        // not disable it; otherwise it is GONE and takes no space.
        this.memberVoidButton.setVisibility(isLogin&&!AppSettings.instance().getAppConfig().isDisableMemberVoid()?View.VISIBLE:View.GONE);
    }

    private void buildMenu() {
        // A new adapter is built on each resume, which replaces the earlier rows instead of adding
        // to them.
        FormAdapter adapter = new FormAdapter();

        List<ButtonBean> main_buttons = ListStream.of(this.buttonHelper.getSettingHome().getMain_button())
                .filter(SettingHomeActivity::isSupportedButton)
                .toList();

        int hor_line_h = this.getResources().getDimensionPixelSize(DimenRes.divider_height);
        int padding_v = this.getResources().getDimensionPixelSize(DimenRes.item_padding_vertical);
        int padding_h = this.getResources().getDimensionPixelSize(DimenRes.item_padding_horizontal);

        // The index counts the supported buttons, so the divider check in addButtonRow looks at
        // the buttons after it in that list.
        ListStream.of(main_buttons).forEachIndexed((i, button) ->
                this.addButtonRow(padding_h, padding_v, adapter, main_buttons, hor_line_h, i, button));

        this.formView.setAdapter(adapter);
    }

    /**
     * Adds a row only for a visible button. Hidden buttons add nothing, not even a divider.
     */
    private void addButtonRow(int horizontal_padding, int vertical_padding, FormAdapter adapter, List<ButtonBean> main_buttons, int hor_line_h, int i, ButtonBean button) {
        if(!button.isButtonHidden(mContext)) {
            HeaderFooterItem item = new HeaderFooterItem(this.mContext)
                    .setTitle(button.getTitle(this.mContext))
                    .setTextAppearance(DimenRes.item_text_size)
                    .setTextColor(ContextCompat.getColor(mContext, AppSettings.instance().getColorId("common_form_entry_main_text")))
                    .setPadding(horizontal_padding, vertical_padding, horizontal_padding, vertical_padding)
                    .setClickable(true)
                    .setIcon(AppSettings.instance().getDrawableId("btn_listcore_indicatorright_std_n"))
                    .setOnClick(() -> this.handleButtonClick(button));
            item.getWholeLayout().setBackground(ThemeResources.get().background());
            adapter.add(item);
            // A divider follows every row except the one for the last visible button.
            if (hasVisibleButtonAfter(main_buttons, i)) {
                adapter.add(new DiscountHeaderItem(this.mContext).setHeight(hor_line_h));
            }
        }
    }

    /**
     * Scans only the entries after i. It returns false when i is the last index or when every
     * later button is hidden.
     */
    private boolean hasVisibleButtonAfter(List<ButtonBean> buttons, int i) {
        for (int j = i + 1; j < buttons.size(); j++) {
            if (!buttons.get(j).isButtonHidden(mContext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ButtonActions picks the action for the button. The wallet and TapPay callbacks act only
     * while a member is logged in, and web links show progress from onStart until onFinish.
     */
    private void handleButtonClick(ButtonBean button) {
        ButtonActions.handle(this.mContext, button, new ButtonActions.ButtonActionListener() {
            @Override
            public void onWalletSettings() {
                if(LoginChecker.isLogin(mContext)) {
                    SettingHomeActivity.this.showWalletSettings();
                }
            }

            @Override
            public void onTapPaySettings() {
                if(LoginChecker.isLogin(mContext)) {
                    SettingHomeActivity.this.showTapPaySettings();
                }
            }

        }, new WebLinkHandler() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Called only from the finish callbacks, so progress opened by a login or password load closes
     * after its last pending task.
     */
    private void hideProgressIfIdle() {
        if(pendingTasks.isEmpty()) {
            this.dismissProgressDialog();
        }
    }

    public void showLogoutDialog(){
        // The confirmation dialog appears only when LoginChecker.loginCheck returns true;
        // confirming runs performLogout.
        if(LoginChecker.loginCheck(mContext, "")) {
            Utility.showTwoButtonCommonDialog(mContext,
                    this.getString(AppSettings.instance().getStringId("settinghome_a_logoutmsg")),
                    this.getString(AppSettings.instance().getStringId("settinghome_a_logoutok")),
                    this::performLogout,
                    this.getString(AppSettings.instance().getStringId("settinghome_a_logoutcancel")));
        }

    }

    public void showMemberVoidTerms(){

        String member_void = "member_void";
        // Progress is shown before the request and dismissed in onRequestDone, which is separate
        // from the success and failure callbacks.
        showProgressDialog();

        BriefTermBody.Params param = new BriefTermBody.Params();
        // The request asks only for terms of type member_void.
        param.setType(Collections.singletonList(member_void));
        BriefTermBody body = new BriefTermBody(param);

        TermApiService instance = TermApiService.getInstance();
        ApiRequest<BriefTermResponse> apiRequest = new ApiRequest<>(mContext, new ApiCallback<BriefTermResponse>() {
            @Override
            public void onRequestDone(String tag) {
                dismissProgressDialog();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }

            @Override
            public void onRequestSuccess(BriefTermResponse response) {
                // The response is filtered again by type. If no matching entry remains, the error
                // dialog is shown instead of navigating.
                ListStream.of(response.getData())
                        .filter(termInformationBean -> isMemberVoidTerm(termInformationBean) )
                        .toOptional()
                        .ifPresentOrElse(
                            termInformation -> showTerm(termInformation),
                            ()->showErrorDialog()
                        );
            }

            private boolean isMemberVoidTerm(TermInformationBean termInformationBean) {
                return TextUtils.equals(termInformationBean.getType(), "member_void");
            }
            private void showTerm(TermInformationBean termInformation){
                // Only the first term of the matching entry is passed on, serialised to JSON with
                // Gson; an empty term list leads to the error dialog.
                if(!termInformation.getTerms().isEmpty()) {
                    ARouter.getInstance()
                            .build(getString(StringRes.route_member_void))
                            .withString("term_term", new Gson().toJson(termInformation.getTerms().get(0)))
                            .withInt("term_read_type", 121)
                            .navigation();
                }
                else {
                    showErrorDialog();
                }
            }
            private void showErrorDialog(){
                // A null listener is passed, so the dialog has no action of its own beyond what
                // Utility gives it.
                Utility.showCommonDialog(mContext,
                        getString(TextResources.instance().errorMessage()),
                        null);
            }
        });
        instance.requestBriefTerm(body, apiRequest);
    }

}
