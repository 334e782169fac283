/*
 * Builds and drives the app's home screen. It reads config helpers and intent extras, sets up the
 * navigation bar and the optional drawer, creates the information bar, home ad carousel, main
 * buttons and modal ad, and then places them according to the configured home style. Home ad items
 * come from the "home_cms_list" extra at creation, or from a CMS request that onResume starts when
 * none are loaded; onPause clears them, so every resume refetches. Actions that need a login
 * (member card, point detail) set a pending flag when the user is logged out, and onResume retries
 * them once. onCreate's call order matters: helpers and views must be set before the navigation
 * and style steps read them.
 */
package com.ixvovo.mmrmhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.InformationButtonIdManager;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.ConfigHandler;
import com.ixvovo.mmrmbase.helper.InformationHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmcms.formitem.HomeAd;
import com.ixvovo.mmrmcms.formitem.ModalAd;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.mmrmhome.buttonid.HomeBottomButtonIdEnum;
import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;
import com.ixvovo.mmrmhome.buttonid.HomeNavigationButtonManager;
import com.ixvovo.mmrmhome.formitem.MainButtons;
import com.ixvovo.mmrmhome.helper.HomeModuleEventHelper;
import com.ixvovo.mmrmmember.helper.InformationDataGetter;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;
import form.FormAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import timber.log.Timber;
import utils.AppUtils;
import utils.WebLinkHandler;
import widget.AdImageScale;
import widget.DrawerMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/home/MainActivity")
public class MainActivity extends BaseActivity {
    /**
     * Ad carousel that also holds the left information items. It is created in initHomeViews,
     * styled by the layout builders and filled by bindHomeAdData.
     */
    private HomeAd homeAd;
    private InformationBar informationBar;
    private MainButtons mainButtons;
    private LocalConfigHelper localConfigHelper;
    private InformationHelper informationHelper;
    private ButtonHelper buttonHelper;
    private DrawerMenu drawerMenu;
    private FormView formView;
    private FrameLayout contentLayout;
    /**
     * Each chosen style adds its views here, with the information bar first when there are top
     * items. Each builder puts it in a new FormView inside contentLayout.
     */
    private FormAdapter topAdapter = new FormAdapter();
    /**
     * Set on the layout's formView in every style. Only styles one and two add items to it (the
     * main buttons), so it stays empty in style three.
     */
    private FormAdapter bottomAdapter = new FormAdapter();
    /**
     * Filled from the intent extra or from cmsListCallback, and cleared in onPause. onResume
     * checks whether it is empty to decide if a new request is needed.
     */
    private List<CMSSearchListItemBean> cmsListItems = new ArrayList();
    /**
     * Filled only from the "home_modal_ad" extra and handed to the modal ad once, in
     * initHomeViews.
     */
    private List<CMSSearchListItemBean> modalAdItems = new ArrayList();
    /**
     * Read from the extras. openPendingScheme resets it to "" after the first open, so the scheme
     * opens only once.
     */
    private String schemeUrl;
    /**
     * Set by openMemberCard when the user is not logged in. onResume reads it and then clears it.
     */
    private boolean pendingMemberCard;
    /**
     * Set by openPointDetail when the user is not logged in. onResume reads it and then clears it.
     */
    private boolean pendingPointDetail;
    // Tags of running home ad requests; the ads are bound once this is empty.
    private List<String> pendingRequestKeys = new ArrayList();
    private HomeNavigationButtonManager navigationButtonManager;
    /**
     * This one callback instance serves every home ad request. loadHomeAdList uses its class name
     * as the pending key.
     */
    private ApiCallback cmsListCallback = new ApiCallback<CMSSearchListItemResponse>() {
        public void onRequestSuccess(CMSSearchListItemResponse response) {
            // Appends rather than replaces. A request only starts while the list is empty, and
            // onPause clears it, so results do not pile up across resumes.
            MainActivity.this.cmsListItems.addAll(response.getData());
        }

        public void onRequestFailure(boolean isRetryModeOn, String code, String message) {
            // A failure is only logged. No dialog or retry is shown to the user.
            Timber.d(message);
        }

        public void onRequestDone(String tag) {
            // Removes the tag it receives. The list empties only when that tag equals the key
            // added in loadHomeAdList, and only then does binding run.
            MainActivity.this.pendingRequestKeys.remove(tag);
            MainActivity.this.bindDataWhenReady();
        }
    };

    protected int getContentView() {
        return HomeLayoutIds.homeFirstLayoutId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViews();
        this.readIntentData();
        this.setupNavigation();
        this.initHomeViews();
        this.applyHomeStyle();
        // Binds ads that came in the intent right away. With no extra, the list is empty and
        // nothing happens here; the request from onResume fills the carousel later.
        this.bindHomeAdData();
        // The debug dialog is shown only in debug builds.
        if (BuildConfigManager.isDebug()) {
            this.showDebugInfoDialog();
        }

    }

    /**
     * Dismisses any progress dialog still showing when a new intent reaches this activity. If the
     * user is logged out, titles that come from a title source go back to placeholder text.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.dismissProgressDialog();
        if (!com.ixvovo.mmrmbase.LoginChecker.isLogin(this.mContext)) {
            this.applyTitlePlaceholders();
        }

    }

    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only the first time.
        this.setGACurrentScreen(this.getString(HomeStringIds.homeScreenName));
        if (this.homeAd != null) {
            this.homeAd.resumeAutoScroll();
        }

        // Requests ads only when none are loaded and no request is in flight. Repeated resumes
        // during a load therefore do not start duplicate requests.
        if (this.cmsListItems.isEmpty() && this.pendingRequestKeys.isEmpty()) {
            this.loadHomeAdList();
        }

        if (com.ixvovo.mmrmbase.LoginChecker.isLogin(this.mContext)) {
            // The user was sent to log in from openMemberCard and is now logged in, so the member
            // card action runs again through the third-party check.
            if (this.pendingMemberCard) {
                com.ixvovo.mmrmbase.LoginChecker.loginCheckWithThirdPartyCheck(this.mContext, new com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                    public void onStart() {
                        MainActivity.this.showProgressDialog();
                    }

                    public void onFinish() {
                        MainActivity.this.dismissProgressDialog();
                    }

                    // Left empty because the outer branch already confirmed a login.
                    public void onStateNonLogin() {
                    }

                    public void onStateLogin() {
                        MemberReflectHelper.getInstance().showMemberCard(MainActivity.this.mContext);
                    }
                });
            }

            // Same retry as above, for a point detail request made while the user was logged out.
            if (this.pendingPointDetail) {
                com.ixvovo.mmrmbase.LoginChecker.loginCheckWithThirdPartyCheck(this.mContext, new com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                    public void onStart() {
                        MainActivity.this.showProgressDialog();
                    }

                    public void onFinish() {
                        MainActivity.this.dismissProgressDialog();
                    }

                    public void onStateNonLogin() {
                    }

                    public void onStateLogin() {
                        MainActivity.this.navigateToPointDetail();
                    }
                });
            }

            // Logged in: hide the login cover, show the left information column and fetch fresh
            // title values on each resume.
            this.informationBar.setLoginCoverVisibility(false);
            this.homeAd.setLeftInformationBarVisibility(true);
            this.loadInformationTitles();
        } else {
            // Logged out: the bar shows its login cover and the left information column is hidden.
            this.informationBar.setLoginCoverVisibility(true);
            this.homeAd.setLeftInformationBarVisibility(false);
        }

        // The pending scheme opens whether or not the user is logged in.
        openPendingScheme();
        // Both flags are cleared even if the user is still logged out. A pending action is
        // therefore retried only on the first resume after it was set.
        this.pendingMemberCard = false;
        this.pendingPointDetail = false;
    }

    /**
     * Empties the carousel and the item list, so the next onResume fetches a fresh ad list.
     */
    protected void onPause() {
        super.onPause();
        if (this.homeAd != null) {
            this.homeAd.clearData();
            this.homeAd.pauseAutoScroll();
        }

        this.cmsListItems.clear();
    }

    public void onBackPressed() {
        // drawerMenu is null when the navigation config needs no drawer. In that case Back goes
        // straight to the default handling.
        if (this.drawerMenu != null && this.drawerMenu.isOpen()) {
            this.drawerMenu.close();
        } else {
            super.onBackPressed();
        }

    }

    private void findViews() {
        this.formView = (FormView)this.findViewById(MainResourceIds.formView);
        this.contentLayout = (FrameLayout)this.findViewById(MainResourceIds.contentLayout);
    }

    /**
     * Besides the extras, this caches the three config helpers that setupNavigation and
     * initHomeViews read, so it must run before them. Missing or empty JSON strings are skipped,
     * and both lists are parsed as CMSSearchListItemBean.
     */
    private void readIntentData() {
        this.localConfigHelper = AppSettings.getInstance().getLocalConfig();
        this.informationHelper = AppSettings.getInstance().getInformationHelper();
        this.buttonHelper = AppSettings.getInstance().getButtonHelper();
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            String cmsListPass = this.getIntent().getExtras().getString("home_cms_list");
            String modalAdPass = this.getIntent().getExtras().getString("home_modal_ad");
            this.schemeUrl = this.getIntent().getExtras().getString("home_scheme_url");
            if (!TextUtils.isEmpty(cmsListPass)) {
                this.cmsListItems.addAll(AppUtils.parseJsonList(cmsListPass, CMSSearchListItemBean.class));
            }

            if (!TextUtils.isEmpty(modalAdPass)) {
                this.modalAdItems.addAll(AppUtils.parseJsonList(modalAdPass, CMSSearchListItemBean.class));
            }

        }
    }

    /**
     * The top and bottom title and prefix colors share one color key per row. The top suffix
     * reuses the top title key, while the bottom suffix has its own key. Clicking the login cover
     * starts the login flow.
     */
    private void initHomeViews() {
        (this.informationBar = (new InformationBar(this.mContext)).setBackgroundColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_top_information_background"))).setItemClickListener((model) -> {
            this.onInformationItemClick(model);
        }).setItemTopTitleColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_top_information_top_title_text"))).setItemTopPrefixColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_top_information_top_title_text"))).setItemTopSuffixColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_top_information_top_title_text"))).setItemBottomTitleColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_top_information_bottom_title_text"))).setItemBottomPrefixColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_top_information_bottom_title_text"))).setItemBottomSuffixColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_top_information_bottom_suffix_text"))).setNeedLoginTextColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("foreground_text_main"))).setData(this.informationHelper.getHome().getTop()).setLoginCoverClickListener(() -> {
            this.checkLogin();
        })).build();
        // The carousel gets the left information models. Clicks on its items and ads go to the
        // same handlers as the top bar.
        this.homeAd = (new HomeAd(this.mContext)).setLeftInformationData(this.informationHelper.getHome().getLeft()).setLeftInformationItemListener((model) -> {
            this.onInformationItemClick(model);
        }).setBrandImageHidden(this.localConfigHelper.getHomeAdBrandImageHidden()).setDateHidden(this.localConfigHelper.getHomeAdCaptionHidden()).setPagerControlType(this.localConfigHelper.getHomeAdPageControlStyle()).setAdClickListener((bean) -> {
            this.onHomeAdClick(bean);
        });
        // Keeps only buttons whose id is in HomeBottomButtonIdEnum's list. A configured button
        // with any other id is dropped from the main buttons.
        List<ButtonBean> mainButtonsData = ListStream.of(this.buttonHelper.getHome().getMain_button()).filter((bean) -> {
            return isHomeBottomButton(bean);
        }).toList();
        this.mainButtons = (new MainButtons(this.mContext, mainButtonsData)).setClickListener((bean) -> {
            this.onMainButtonClick(bean);
        });
        // Shown straight away with whatever modal ads came in the extras.
        ModalAd.newInstance(this.mContext).setAdClickListener((bean) -> {
            this.onModalAdClick(bean);
        }).showModalAd(this.modalAdItems);
    }

    /**
     * Checks membership against the enum's id list. Lookup is by button_id only, so labels and
     * order in the config do not matter.
     */
    private static boolean isHomeBottomButton(ButtonBean bean) {
        return HomeBottomButtonIdEnum.getButtonIdList().contains(bean.getButton_id());
    }

    /**
     * Uses localConfigHelper and contentLayout, so readIntentData and findViews must run first.
     */
    private void setupNavigation() {
        this.setNavTitleTextColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("fixed_white")));
        if (TextUtils.equals(this.localConfigHelper.getHomeNavigationBarType(), "transparent")) {
            ((RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams()).addRule(3, 0);
            this.setNavTransparent();
        } else {
            this.setNavBarBackgroundColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("home_navigation_bar_background")));
        }

        // Only "light" and "dark" change the status bar. Any other value leaves it as it is.
        if (TextUtils.equals(AppSettings.getInstance().getLocalConfig().getHomeStatusBarStyle(), "light")) {
            AppUtils.setLightStatusBar(this.mContext);
        }

        if (TextUtils.equals(AppSettings.getInstance().getLocalConfig().getHomeStatusBarStyle(), "dark")) {
            AppUtils.setDarkStatusBar(this.mContext);
        }

        // Nav bar buttons come from the home navigation config. The drawer button toggles the
        // drawer, and the member card button shares openMemberCard with the other menus.
        this.navigationButtonManager = new HomeNavigationButtonManager(this.mContext, this.buttonHelper.getHome().getNavigation_bar(), new HomeButtonIdManager.NavBarItemClickListener() {
            public void onDrawerClick() {
                if (!MainActivity.this.drawerMenu.isOpen()) {
                    MainActivity.this.drawerMenu.open();
                } else {
                    MainActivity.this.drawerMenu.close();
                }

            }

            public void onMemberCardClick() {
                MainActivity.this.openMemberCard();
            }
        });
        // The drawer is built only when the navigation config asks for one. Its items come from
        // the side menu's main buttons.
        if (this.navigationButtonManager.isHomeDrawerNeed()) {
            (this.drawerMenu = new DrawerMenu((Activity)this.mContext, this.buttonHelper.getSideMenu().getMain_button())).setOnItemClickListener((bean) -> {
                this.onDrawerItemClick(bean);
            });
            this.drawerMenu.setup();
        }

    }

    /**
     * Model i is written to item i, matching the order in which initHomeViews handed these same
     * lists to the bar and the carousel. Only items whose model has a title source get the
     * placeholder text; static titles stay as they are.
     */
    private void applyTitlePlaceholders() {
        int i;
        List<InformationModel> topInformationModelList = this.informationHelper.getHome().getTop();
        List<InformationModel> leftInformationModelList = this.informationHelper.getHome().getLeft();

        for(i = 0; i < topInformationModelList.size(); ++i) {
            InformationModel informationModel = topInformationModelList.get(i);
            InformationItem informationItem = this.informationBar.getInformationItem(i);
            if (!TextUtils.isEmpty(informationModel.getTop().getTitle_source())) {
                informationItem.setTopTitleText(AppSettings.getInstance().getText("g_info_titleplaceholder"));
            }

            if (!TextUtils.isEmpty(informationModel.getBottom().getTitle_source())) {
                informationItem.setBottomTitleText(AppSettings.getInstance().getText("g_info_titleplaceholder"));
            }
        }

        for(i = 0; i < leftInformationModelList.size(); ++i) {
            InformationModel informationModel = leftInformationModelList.get(i);
            InformationItem informationItem = this.homeAd.getLeftInformationItemList().get(i);
            if (!TextUtils.isEmpty(informationModel.getTop().getTitle_source())) {
                informationItem.setTopTitleText(AppSettings.getInstance().getText("g_info_titleplaceholder"));
            }

            if (!TextUtils.isEmpty(informationModel.getBottom().getTitle_source())) {
                informationItem.setBottomTitleText(AppSettings.getInstance().getText("g_info_titleplaceholder"));
            }
        }

    }

    /**
     * One key/value pair updates both widgets, so a title source used in the top bar and in the
     * left column shows the same value.
     */
    private void setTitleSource(String key, String value) {
        this.informationBar.setTitleSourceData(key, value);
        this.homeAd.setTitleSourceData(key, value);
    }

    private void loadInformationTitles() {
        // Top models come first, then left models. The getter receives them in one combined list.
        List<InformationModel> pendingTitlesRequestList = new ArrayList<InformationModel>() {
            {
                this.addAll(MainActivity.this.informationHelper.getHome().getTop());
                this.addAll(MainActivity.this.informationHelper.getHome().getLeft());
            }
        };
        // Each key/value reported by the getter is sent to both the bar and the carousel through
        // setTitleSource.
        InformationDataGetter.getInstance().getInformationDataFormTitleSource(this.mContext, pendingTitlesRequestList, (key, value) -> {
            this.setTitleSource(key, value);
        });
    }

    private void applyHomeStyle() {
        // Added before any style's items, so the information bar is always the first row when
        // there are top items.
        if (!this.informationHelper.getHome().getTop().isEmpty()) {
            this.topAdapter.addItem(this.informationBar);
        }

        String homeStyle = AppSettings.getInstance().getLocalConfig().getHomeStyle();
        // With "custom" or an unknown value, none of these cases adds the views to a container.
        // For "custom", applyCustomLayout gets them instead.
        switch(homeStyle) {
            case "custom":
                this.applyCustomLayout(this.informationBar, this.homeAd, this.mainButtons, this.contentLayout);
                break;
            case "1":
                this.buildLayoutStyleOne();
                break;
            case "2":
                this.buildLayoutStyleTwo();
                break;
            case "3":
                this.buildLayoutStyleThree();
                break;
            default:
                break;
        }

        // bottomAdapter is attached in every style. In style three it stays empty.
        this.formView.setAdapter(this.bottomAdapter);
    }

    /**
     * Empty here. It is protected and receives the built views and the parent layout, so a
     * subclass can place them itself.
     */
    protected void applyCustomLayout(InformationBar informationBar, HomeAd homeAd, MainButtons mainButtons, FrameLayout parentLayout) {
    }

    /**
     * Shows the ad description and uses the default image scale. The main buttons form a single
     * row in the bottom form view, and the ad sits in a new FormView inside contentLayout.
     */
    private void buildLayoutStyleOne() {
        this.homeAd.setAdDescriptionHidden(false);
        this.homeAd.setAdImageScale(AdImageScale.getDefault());
        this.mainButtons.setBackgroundColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("common_btn_background_tabbar_background"))).setTitleColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("common_btn_background_tabbar_text"))).setIsMultiRow(false).build();
        this.topAdapter.addItem(this.homeAd);
        this.bottomAdapter.addItem(this.mainButtons);
        FormView deafultFormView = new FormView(this);
        deafultFormView.setOrientation(1);
        deafultFormView.setAdapter(this.topAdapter);
        this.contentLayout.addView(deafultFormView);
    }

    /**
     * Hides the brand image even if initHomeViews showed it from config, and hides the
     * description. The image scale is not set here.
     */
    private void buildLayoutStyleTwo() {
        this.homeAd.setBrandImageHidden(true);
        this.homeAd.setAdDescriptionHidden(true);
        this.mainButtons.setBackgroundColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("common_btn_background_tabbar_background"))).setTitleColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("common_btn_background_tabbar_text"))).setIsMultiRow(false).build();
        this.topAdapter.addItem(this.homeAd);
        this.bottomAdapter.addItem(this.mainButtons);
        FormView deafultFormView = new FormView(this);
        deafultFormView.setOrientation(1);
        deafultFormView.setAdapter(this.topAdapter);
        this.contentLayout.addView(deafultFormView);
    }

    /**
     * Puts the ad and the multi-row main buttons together in the top form. Row width comes from
     * the configured buttons-per-row count, and the form is wrapped in a ScrollView with its
     * scroll bar hidden.
     */
    private void buildLayoutStyleThree() {
        this.homeAd.setBrandImageHidden(true);
        this.homeAd.setAdDescriptionHidden(true);
        this.homeAd.setAdImageScale(AdImageScale.getDefault());
        this.contentLayout.setBackgroundColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("foreground_main")));
        this.mainButtons.setBackgroundColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("common_btn_background_bottom_main_background"))).setTitleColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorRes("common_btn_background_bottom_main_text"))).setIsMultiRow(true).setItemNumberPerRow(this.localConfigHelper.getHomeMainButtonsNumberPerRow()).build();
        this.topAdapter.addItem(this.homeAd);
        this.topAdapter.addItem(this.mainButtons);
        FormView deafultFormView = new FormView(this);
        deafultFormView.setOrientation(1);
        deafultFormView.setAdapter(this.topAdapter);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(deafultFormView);
        this.contentLayout.addView(scrollView);
    }

    /**
     * Starts the login check with an empty target path. It is used by the login cover on the
     * information bar.
     */
    private void checkLogin() {
        LoginChecker.loginCheck(this.mContext, "");
    }

    /**
     * The button-id manager handles most clicks itself. Only point detail and my coupon call back
     * here.
     */
    private void onInformationItemClick(InformationModel model) {
        InformationButtonIdManager.informationItemClick(this.mContext, model, new InformationButtonIdManager.InformationClickListener() {
            public void onPointDetailClick() {
                MainActivity.this.openPointDetail();
            }

            public void onMyCouponClick() {
                MainActivity.this.openMyCoupon();
            }
        });
    }

    private void onHomeAdClick(CMSSearchListItemBean bean) {
        // The click event is logged before the link block opens.
        HomeModuleEventHelper.getInstance().homeClickHomeAd(bean);
        LinkBlockBean linkBlockBean = bean.getLink_block();
        // Uses the home ad style from local config. A progress dialog shows while the link loads.
        LinkBlockHelper.linkBlock(this.mContext, linkBlockBean, AppSettings.getInstance().getLocalConfig().getHomeADStyle(), new com.ixvovo.mmrmbase.helper.LinkBlockHelper.LinkBlockLoadListener() {
            public void onStartLoad() {
                MainActivity.this.showProgressDialog();
            }

            public void onFinishLoad() {
                MainActivity.this.dismissProgressDialog();
            }
        });
    }

    private void bindHomeAdData() {
        // Does nothing when no items are loaded. That is how the call in onCreate is skipped when
        // no ad extra was passed.
        if (!this.cmsListItems.isEmpty()) {
            // Auto-scroll is paused before the data is replaced.
            if (!this.homeAd.isPause()) {
                this.homeAd.pauseAutoScroll();
            }
            this.homeAd.setCMSData(this.cmsListItems);
            // A single-brand config always hides both the brand image and the brand label.
            if (AppSettings.getInstance().getLocalConfig().isSingleBrand()) {
                this.homeAd.setBrandImageHidden(true);
                this.homeAd.setBrandLabelHidden(true);
            }

            this.homeAd.build();
            // Removes duplicate brand ids before asking for brand info, so items with brand ids 5,
            // 5 and 7 send the request [5, 7].
            List<Integer> brandIds = ListStream.of(this.cmsListItems).map((bean) -> Integer.valueOf(bean.getBrand_id())).distinct().toList();
            // With no provider, the carousel is built without brand info.
            if (this.getBrandInfoProvider() != null) {
                this.getBrandInfoProvider().getBrandInformation(brandIds, (brandInfoListMap) -> {
                    this.applyBrandInfoMap(brandInfoListMap);
                });
            }

        }
    }

    /**
     * Each entry of the returned map is applied to the carousel in turn.
     */
    private void applyBrandInfoMap(Map<Integer, BrandInformationBean> brandInfoListMap) {
        ListStream.ofMap(brandInfoListMap).forEach((entry) -> {
            this.applyBrandInfoEntry(entry);
        });
    }

    private void applyBrandInfoEntry(Map.Entry<Integer, BrandInformationBean> entry) {
        // The brand id comes from the bean in the entry's value, not from the entry's key.
        this.homeAd.setBrandInfo(entry.getValue().getBrand_id(), entry.getValue());
    }

    private void loadHomeAdList() {
        CMSSearchListItemBody.Params body = new CMSSearchListItemBody.Params();
        body.setType("home_ad");
        CMSSearchListItemBody request = new CMSSearchListItemBody(body);
        // The key is added before the request starts. onResume calls this only while the list is
        // empty, and this is the only place keys are added, so the list holds at most this one
        // key.
        this.pendingRequestKeys.add(this.cmsListCallback.getClass().getName());
        CMSAPI.getInstance().searchCMSListItem(request, new ApiRequest(this.mContext, this.cmsListCallback));
    }

    private void onMainButtonClick(ButtonBean bean) {
        // The manager handles buttons itself. It calls back here only for member card and point
        // detail, and uses the web link handler for the progress dialog.
        HomeButtonIdManager.bottomButtonsItemClick(this.mContext, bean, new HomeButtonIdManager.MainButtonItemClickListener() {
            public void onMemberCardClick() {
                MainActivity.this.openMemberCard();
            }

            public void onPointDetailClick() {
                MainActivity.this.openPointDetail();
            }
        }, new WebLinkHandler() {
            public void onStart() {
                MainActivity.this.showProgressDialog();
            }

            public void onFinish() {
                MainActivity.this.dismissProgressDialog();
            }
        });
    }

    private void onModalAdClick(CMSSearchListItemBean bean) {
        // Same as a home ad click but with the modal ad style. No click event is logged.
        LinkBlockHelper.linkBlock(this.mContext, bean.getLink_block(), AppSettings.getInstance().getLocalConfig().getModalADStyle(), new com.ixvovo.mmrmbase.helper.LinkBlockHelper.LinkBlockLoadListener() {
            public void onStartLoad() {
                MainActivity.this.showProgressDialog();
            }

            public void onFinishLoad() {
                MainActivity.this.dismissProgressDialog();
            }
        });
    }

    private void onDrawerItemClick(ButtonBean bean) {
        // The drawer closes before the item's action runs.
        this.drawerMenu.close();
        HomeButtonIdManager.homeDrawerItemClick(this.mContext, bean, new HomeButtonIdManager.DrawerItemClickListener() {
            public void onFAQClick() {
                MainActivity.this.openFaq();
            }

            // Config-driven features get their feature id and show the progress dialog while they
            // load.
            public void onConfigFeatureClick(int featureId) {
                ConfigHandler.handleConfig(MainActivity.this.mContext, featureId, new ConfigHandler.ConfigHandlerLoadListener() {
                    public void onStartLoad() {
                        MainActivity.this.showProgressDialog();
                    }

                    public void onFinishLoad() {
                        MainActivity.this.dismissProgressDialog();
                    }
                });
            }

            public void onMemberCardClick() {
                MainActivity.this.openMemberCard();
            }

            public void onPointDetailClick() {
                MainActivity.this.openPointDetail();
            }
        }, new WebLinkHandler() {
            public void onStart() {
                MainActivity.this.showProgressDialog();
            }

            public void onFinish() {
                MainActivity.this.dismissProgressDialog();
            }
        });
    }

    private void openPendingScheme() {
        // A missing or empty URL does nothing, so the "" reset below makes the scheme open only
        // once.
        if (!TextUtils.isEmpty(this.schemeUrl)) {
            SchemeHelper.openScheme(this.mContext, this.schemeUrl, new SchemeHelper.SchemeLoadListener() {
                public void onStartLoad() {
                    MainActivity.this.showProgressDialog();
                }

                public void onFinishLoad() {
                    MainActivity.this.dismissProgressDialog();
                }
            });
            this.schemeUrl = "";
        }

    }

    /**
     * When the user is logged out, the login screen opens and the flag is set. The next onResume
     * then repeats the navigation after a successful login.
     */
    private void openPointDetail() {
        LoginChecker.loginCheckWithThirdPartyCheck(this.mContext, new com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            public void onStart() {
                MainActivity.this.showProgressDialog();
            }

            public void onFinish() {
                MainActivity.this.dismissProgressDialog();
            }

            public void onStateNonLogin() {
                LoginChecker.loginCheck(MainActivity.this.mContext, "");
                MainActivity.this.pendingPointDetail = true;
            }

            public void onStateLogin() {
                MainActivity.this.navigateToPointDetail();
            }
        });
    }

    private void navigateToPointDetail() {
        // Fetches the member summary to find which point id the detail screen should open.
        MemberReflectHelper.getInstance().getMemberSummary(this.mContext, new com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper.GetMemberSummaryListener() {
            public void onStart() {
                MainActivity.this.showProgressDialog();
            }

            public void onRequestDone() {
                MainActivity.this.dismissProgressDialog();
            }

            public void onSuccess(MemberSummaryResponse response) {
                // Uses only the first current point. If the list holds point ids 12 and 30, 12 is
                // passed as "my_point_detail_point_id". An empty list navigates nowhere.
                if (!response.getData().getPoint_summary().getCurrent_point().isEmpty()) {
                    ARouter.getInstance().build(MainActivity.this.getString(HomeStringIds.pointDetailPath)).withInt("my_point_detail_point_id", response.getData().getPoint_summary().getCurrent_point().get(0).getPoint_id()).navigation(MainActivity.this.mContext);
                }

            }

            public void onFailure(boolean isRetryModeOn, String code, String message) {
                // A failure is only logged. The user sees no message.
                Timber.d(message);
            }
        });
    }

    private void openMyCoupon() {
        // Unlike checkLogin, this passes the coupon route path instead of an empty string.
        LoginChecker.loginCheck(this.mContext, this.getString(HomeStringIds.myCouponPath));
    }

    /**
     * No progress dialog is shown. When the user is logged out, the flag is set before login
     * starts, and onResume shows the card after login.
     */
    private void openMemberCard() {
        LoginChecker.loginCheckWithThirdPartyCheck(this.mContext, new com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onStateNonLogin() {
                MainActivity.this.pendingMemberCard = true;
                LoginChecker.loginCheck(MainActivity.this.mContext, "");
            }

            public void onStateLogin() {
                MemberReflectHelper.getInstance().showMemberCard(MainActivity.this.mContext);
            }
        });
    }

    private void openFaq() {
        // Requests the "faq" CMS list each time the drawer's FAQ item is used. Nothing is cached.
        CMSSearchListItemBody.Params body = new CMSSearchListItemBody.Params();
        body.setType("faq");
        CMSSearchListItemBody request = new CMSSearchListItemBody(body);
        CMSAPI.getInstance().searchCMSListItem(request, new ApiRequest(this.mContext, new ApiCallback<CMSSearchListItemResponse>() {
            public void onRequestSuccess(CMSSearchListItemResponse response) {
                // Opens only the first link of the first item, in the FAQ style. An empty response
                // or an empty link list does nothing.
                if (!response.isEmpty()) {
                    List<LinkBean> links = response.getData().get(0).getLink_block().getLinks();
                    if (!links.isEmpty()) {
                        LinkBlockHelper.linkBlock(MainActivity.this.mContext, links.get(0), AppSettings.getInstance().getLocalConfig().getFAQStyle(), new com.ixvovo.mmrmbase.helper.LinkBlockHelper.LinkBlockLoadListener() {
                            public void onStartLoad() {
                                MainActivity.this.showProgressDialog();
                            }

                            public void onFinishLoad() {
                                MainActivity.this.dismissProgressDialog();
                            }
                        });
                    }
                }

            }

            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // A failed request shows the shared failure dialog, which tells network errors
                // apart by the flag.
                Utility.showRequestFailureDialog(MainActivity.this.mContext, isNetworkError, message);
            }

            public void onRequestDone(String tag) {
                // The progress dialog is dismissed once the FAQ request is done.
                MainActivity.this.dismissProgressDialog();
            }
        }));
    }

    /**
     * Called from the callback after each finished request. It binds only when no home ad requests
     * are still pending.
     */
    private void bindDataWhenReady() {
        if (this.pendingRequestKeys.isEmpty()) {
            this.bindHomeAdData();
        }

    }
}
