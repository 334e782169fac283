/*
 * Login portal screen for members. onCreate reads the target extras and the button configuration,
 * binds the views and builds a form of configured main buttons and third-party login buttons. A
 * click may start Facebook login. The Facebook token goes through the third-party login call,
 * which saves the member access token, registers for push and requests the member's read terms.
 * When no tracked requests remain, the screen logs a login event and opens the member center. If a
 * new intent arrives while the member is logged in, the stored target extras are returned to the
 * caller as an OK result.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.ixvovo.mmrm3rdlogin.ThirdPartyLogin;
import com.ixvovo.mmrm3rdlogin.model.LoginWithThirdPartyListener;
import com.ixvovo.mmrm3rdlogin.model.backend.ThirdPartySourceEnum;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PushModuleReflectHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmmember.helper.FacebookLoginHelper;
import com.ixvovo.mmrmmember.helper.MemberModuleEventHelper;
import com.ixvovo.mmrmmember.model.local.FacebookVerifyData;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import collection.CollectionUtils;
import settings.AppSettings;
import form.FormAdapter;
import formitem.ButtonFormItem;
import formitem.DiscountHeaderItem;
import memberbutton.MainButtonIds;
import cyrolor.MemberButtonNavigator;
import cyrolor.PrimaryButtonIds;
import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;
import termapi.TermApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import widget.ThirdPartyButtonsView;
import app.member.widget.ThreeIconView;

/**
 * The path lets ARouter open this screen by a string route instead of a class reference.
 */
@Route(path = "/member/MemberPortalActivity")
public class MemberPortalActivity extends BaseActivity
{
    private ConstraintLayout rootLayout;
    /**
     * Must be bound before setupNavigation runs, because that method sets its image; onCreate
     * keeps that order.
     */
    private ImageView backgroundImage;
    private FormView formView;
    /**
     * The target fields are read once from the launching intent and are only echoed back as the
     * result in onNewIntent.
     */
    private String targetRoute;
    private Bundle targetBundle;
    private LinkBean targetLink;
    private String targetScheme;
    /**
     * getInt returns 0 when the extra is missing, and 0 is treated as "no flags" when the result
     * is built.
     */
    private int targetFlags;
    /**
     * Assigned in readIntentExtras and read by setupButtons, so readIntentExtras must run first.
     */
    private ButtonHelper buttonHelper;
    /**
     * Stays null until the first Facebook login starts; each start replaces it with a new helper.
     */
    private FacebookLoginHelper facebookLoginHelper;
    /**
     * Holds tags of requests still running; navigateIfReady moves on only when it is empty.
     */
    private List<String> pendingRequests = new ArrayList<>();

    private ApiCallback<MyReadTermResponse> readTermListener = new ApiCallback<MyReadTermResponse>()
    {
        // Uses TextUtils.equals, so a null type simply counts as not a register term.
        private boolean isRegisterTerm(TermInformationBean termInformationBean)
        {
            return TextUtils.equals("register", termInformationBean.getType());
        }

        private void saveTerm(TermInformationBean termInformationBean)
        {
            MemberHelper.setMemberAlreadyReadTerm(mContext, termInformationBean.getTerms());
        }

        @Override
        public void onRequestSuccess(MyReadTermResponse data)
        {
            // Only the first register entry is saved; if there is none, nothing is stored but the
            // flow still continues through onRequestDone.
            ListStream.of(data.getData())
                    .filter(this::isRegisterTerm)
                    .findFirst()
                    .ifPresent(this::saveTerm);
        }

        // Failures take no action here; navigation still depends on onRequestDone clearing the
        // pending tag.
        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage)
        {
        }

        @Override
        public void onRequestDone(String tag)
        {
            // The login success event is fired from the done hook, so it does not depend on a
            // register term being found.
            MemberModuleEventHelper.getInstance().memberLoginSuccess();
            pendingRequests.remove(tag);
            navigateIfReady();
        }
    };

    @Override
    protected int getContentView()
    {
        return R.layout.a_member_portal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: extras and the button helper first, then views, then navigation,
        // which needs the background view, then buttons, which need the helper and the form view.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindViews();
        setupNavigation();
        setupButtons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper exists only after Facebook login has been started, so results that arrive
        // earlier are not forwarded.
        if(facebookLoginHelper != null)
        {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // When the member is not logged in, the new intent is ignored and the portal stays open.
        if (LoginChecker.isLogin(mContext))
        {
            Intent resultIntent = new Intent();

            if (!TextUtils.isEmpty(targetRoute))
            {
                resultIntent.putExtra("target_route", targetRoute);
            }

            if (targetFlags != 0)
            {
                resultIntent.putExtra("target_activity_flags", targetFlags);
            }

            if (targetBundle != null)
            {
                resultIntent.putExtra("target_activity_bundle", targetBundle);
            }

            if(targetLink != null)
            {
                // The link goes back out as a JSON string, the same form readIntentExtras parses
                // it from.
                resultIntent.putExtra("target_link", new Gson().toJson(targetLink));
            }

            if (!TextUtils.isEmpty(targetScheme))
            {
                resultIntent.putExtra("target_scheme", targetScheme);
            }

            // Returning OK with the original targets lets the caller go on to the destination it
            // asked for before login.
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    private void readIntentExtras()
    {
        buttonHelper = AppSettings.getInstance().getButtonHelper();

        // Without extras every target stays null or 0, and onNewIntent then returns an empty
        // result intent.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            targetRoute = getIntent().getExtras().getString("target_route");
            targetFlags = getIntent().getExtras().getInt("target_activity_flags");
            targetBundle = getIntent().getExtras().getBundle("target_activity_bundle");
            targetScheme = getIntent().getExtras().getString("target_scheme");

            String targetLinkData = getIntent().getExtras().getString("target_link");
            if(!TextUtils.isEmpty(targetLinkData))
            {
                // An empty or missing link string is skipped, so targetLink stays null.
                targetLink = new Gson().fromJson(targetLinkData, LinkBean.class);
            }
        }
    }

    private void bindViews()
    {
        rootLayout = findViewById(R.id.a_member_portal_root_layout);
        formView = findViewById(R.id.a_member_portal_form_view);
        backgroundImage = findViewById(R.id.a_member_portal_bg_img);
    }

    protected void setupNavigation()
    {
        // The close button takes the image resource id AppSettings resolves from a name, and
        // clicking it routes to onCloseClick.
        setNavTransparent();
        addNavLeftButtonImage(AppSettings.getInstance().getImageResId("btn_nav_close_memberportal_n"), this::onCloseClick);
        backgroundImage.setImageResource(AppSettings.getInstance().getImageResId("bg_login_bg_n_n"));
    }

    private void startFacebookLogin()
    {
        // The helper is created and login() is called right away; only a success continues,
        // passing the token to loginWithFacebookToken.
        facebookLoginHelper = new FacebookLoginHelper(this, new FacebookLoginHelper.FacebookLoginHelperListener()
        {
            @Override
            public void onSuccess(String accessToken)
            {
                loginWithFacebookToken(accessToken);
            }

            @Override
            public void onFailure()
            {
            }
        }).login();
    }

    private void onCloseClick(View view)
    {
        // Closing behaves exactly like the back key.
        onBackPressed();
    }

    protected void loginWithFacebookToken(String fbAccessToken)
    {
        // The raw Facebook token is wrapped into the verify map that the third-party login call
        // expects, with the source fixed to "Facebook".
        FacebookVerifyData facebookVerifyData = new FacebookVerifyData();
        facebookVerifyData.setFacebookToken(fbAccessToken);
        Map<String, Object> verifyDataMap = facebookVerifyData.getVerifyDataMap();
        loginWithThirdParty("Facebook", verifyDataMap);
    }


    private void loginWithThirdParty(@ThirdPartySourceEnum.SourceEnumDef final String source,
                                     Map<String, Object> verifyDataMap)
    {
        // The progress dialog is shown in onStart and dismissed in onFinish around the login call.
        ThirdPartyLogin.loginWithThirdCRMData(source, verifyDataMap, new LoginWithThirdPartyListener()
        {
            @Override
            public void onStart()
            {
                showProgressDialog();
            }

            @Override
            public void onFinish()
            {
                dismissProgressDialog();
            }

            // The token has to be saved before requestMyReadTerms runs, because that request reads
            // it back from MemberHelper.
            @Override
            public void onSuccess(String accessToken)
            {
                // save token
                MemberHelper.setMemberAccessToken(mContext, accessToken);
                // register push token
                PushModuleReflectHelper.getInstance().registerPushToken(mContext);
                // request my read terms
                requestMyReadTerms();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage)
            {
                // A member-not-found error opens the register route and passes the login source
                // for binding; any other error shows the generic failure dialog.
                if(TextUtils.equals(errorCode, "THIRD_PARTY_LOGIN_ERROR_MEMBER_IS_NOT_EXIST"))
                {
                    // 跳轉到註冊綁定頁面
                    ARouter.getInstance().build(getString(R.string.member_register_route))
                            .withString("register_binding_third_party_source", source)
                            .navigation();
                }
                else
                {
                    Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
                }
            }
        });
    }

    private void requestMyReadTerms()
    {
        // Double-brace initialization builds a one-element list holding only "register".
        MyReadTermBody.Params params = new MyReadTermBody.Params(new ArrayList<String>()
        {
            {
                add("register");
            }
        });
        MyReadTermBody body = new MyReadTermBody(params, MemberHelper.getMemberAccessToken(mContext));
        // This second progress dialog stays up until navigateIfReady finds no pending requests.
        showProgressDialog();
        // The tag is the class name of the anonymous listener; onRequestDone removes the tag it
        // receives from this list.
        pendingRequests.add(readTermListener.getClass().getName());
        TermApiService.getInstance().getMyReadTerms(body, new ApiRequest<>(mContext, readTermListener));
    }

    /**
     * Runs after each finished request; nothing happens while any tag is still listed.
     */
    private void navigateIfReady()
    {
        if (pendingRequests.isEmpty())
        {
            dismissProgressDialog();
            if (LoginChecker.isLogin(mContext))
            {
                // The analytics event is logged only when at least one FirebaseApp is initialized.
                if (!FirebaseApp.getApps(mContext).isEmpty())
                {
                    getFirebaseAnalytics().logEvent("login", new Bundle());
                }

                String route = getString(R.string.member_center_route);
                // CLEAR_TOP with SINGLE_TOP reuses an existing member center instance on the back
                // stack instead of stacking a new one.
                int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
                ARouter.getInstance().build(route).withFlags(flags).navigation(mContext);
            }
        }
    }

    /**
     * Each main button is followed by a spacer; when third-party buttons exist, a spacer, a
     * divider, a padding-height spacer and the button row follow. For example, two main and one
     * third-party button give button, spacer, button, spacer, spacer, divider, spacer, row: eight
     * items.
     */
    protected void setupButtons()
    {
        final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.member_portal_item_spacing);

        FormAdapter formAdapter = new FormAdapter();

        // Buttons whose ids are not in the known id lists are dropped, so the form shows only ids
        // the navigator handles.
        List<ButtonBean> mainButtonList = ListStream.of(buttonHelper.getMemberPortal().getMain_button())
                .filter(MemberPortalActivity::isMainButton)
                .toList();

        List<ButtonBean> thirdPartyButtonList = ListStream.of(buttonHelper.getMemberPortal().getThird_party_button())
                .filter(MemberPortalActivity::isThirdPartyButton)
                .toList();

        ListStream.of(mainButtonList).forEach(buttonBean ->
        {
            addButtonItem(formAdapter, itemSpacing, buttonBean);
        });

        if (!CollectionUtils.isEmpty(thirdPartyButtonList))
        {
            formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(itemSpacing));
            formAdapter.addItem(buildDivider());
            formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelSize(R.dimen.member_portal_button_padding_horizontal)));
            formAdapter.addItem(
                    new ThirdPartyButtonsView(mContext, thirdPartyButtonList, AppSettings.getInstance().getStyleSettings().getMemberPortalThirdPartyLoginSectionStyle())
                        .setButtonClickListener(new ThirdPartyButtonsView.ButtonClickListener()
                        {
                            @Override
                            public void onButtonClick(ButtonBean buttonBean)
                            {
                                // The navigator decides what the button does; its onAction
                                // callback is the hook that starts Facebook login.
                                MemberButtonNavigator.navigatePortalThirdParty(mContext, buttonBean, new MemberButtonNavigator.ActionCallback()
                                {
                                    @Override
                                    public void onAction()
                                    {
                                        MemberPortalActivity.this.startFacebookLogin();
                                    }

                                });
                            }
                        })
            );
        }

        // The adapter is attached only after all items are added.
        formView.setAdapter(formAdapter);
    }

    private void addButtonItem(FormAdapter formAdapter, int itemSpacing, ButtonBean buttonBean)
    {
        // Each button item is followed by a spacer of itemSpacing height, including the last one.
        formAdapter.addItem(buildButtonView(buttonBean).setOnClickListener(view -> onButtonClick2(buttonBean, view)));
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(itemSpacing));
    }

    private static boolean isMainButton(ButtonBean buttonBean)
    {
        return MainButtonIds.getButtonIdList().contains(buttonBean.getButton_id());
    }

    private static boolean isThirdPartyButton(ButtonBean buttonBean)
    {
        return PrimaryButtonIds.getButtonIdList().contains(buttonBean.getButton_id());
    }

    private ButtonFormItem buildButtonView(final ButtonBean buttonBean)
    {
        final int paddingLeftAndRight = getResources().getDimensionPixelSize(R.dimen.member_portal_button_side_padding);
        final int paddingTop = getResources().getDimensionPixelSize(R.dimen.member_portal_button_padding_vertical);
        // The horizontal-padding dimension goes into the first and third padding slots and the
        // vertical one into the second and fourth.
        final int paddingBottom = getResources().getDimensionPixelSize(R.dimen.member_portal_button_padding_horizontal);
        return new ButtonFormItem(mContext)
                .setIcon(buttonBean.getImage().getNormalResId(mContext))
                .setTitle(buttonBean.getTitle(mContext))
                .setTitleColor(buttonBean.getTitle_color().getColor(mContext))
                .setBackgroundColor(buttonBean.getBackground_color().getColor(mContext))
                .setSideMargin(paddingLeftAndRight)
                .setPadding(paddingBottom, paddingTop, paddingBottom, paddingTop)
                .setTextSizeRes(R.dimen.member_portal_button_text_size)
                ;
    }

    private void onButtonClick2(final ButtonBean buttonBean, View view)
    {
        // Main buttons use the same Facebook login hook as the third-party row, through
        // navigatePortalButton.
        MemberButtonNavigator.navigatePortalButton(mContext, buttonBean, new MemberButtonNavigator.ActionCallback()
        {
            @Override
            public void onAction()
            {
                MemberPortalActivity.this.startFacebookLogin();
            }
        });
    }

    private ThreeIconView buildDivider()
    {
        // Both the side background and the center image are looked up by name through AppSettings.
        ThreeIconView divider = new ThreeIconView(mContext).setSideBackground(AppSettings.getInstance().getImageResId("img_memberportal_line_n_n"));
        return divider.setCenterImage(AppSettings.getInstance().getImageResId("img_memberportal_or_n_n"));
    }
}
