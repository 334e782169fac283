/*
 * Hosts a tabbed screen of missions whose tabs are the mission list (index 0), the user's own
 * missions (1) and, unless config hides it, achievements (2). The active index comes from the
 * "mission_tab_preselect" extra, both at creation and when the activity is re-delivered an intent.
 * A tab selection maps the tab's title back to an index, and showSelectedTab routes that index to
 * a fragment. Tabs 1 and 2 show their fragment only after a login check passes; otherwise a login
 * flow is started that carries the wanted index back. Each list fragment gets a click listener
 * that reports an event and opens the mission detail route.
 */
package com.ixvovo.mmrmmission.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmmission.R;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.helper.MissionModuleEventHelper;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import font.FontApplier;

/**
 * 任務主頁面
 */

@Route(path = "/mission/MissionActivity")
public class MissionActivity extends BaseActivity {
    private FrameLayout headerContainer;
    private FrameLayout fragmentContainer;
    private TabLayout tabLayout;
    private FloatingButtonHelper floatingButtonHelper;
    /**
     * Filled in setupTabs with each tab's displayed title as key, so the selection listener can
     * turn a tab back into its index; titles must differ from each other for this to work.
     */
    private Map<String, Integer> tabIndexByTitle = new HashMap<>();
    /**
     * Index of the tab whose content should be shown, kept as 0, 1 or 2 by setupTabs and the
     * selection listener.
     */
    private int currentTabIndex;
    /**
     * Kept so onResume can fall back to the mission list without looking it up.
     */
    private TabLayout.Tab firstTab;

    @Override
    protected int getContentView() {
        return R.layout.activity_mission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is needed: setupTabs preselects a tab before any listener exists, so that
        // selection shows nothing and showSelectedTab must be called explicitly at the end.
        super.onCreate(savedInstanceState);

        bindViews();
        setupTabs();
        setupTitleAndTabListener();
        showSelectedTab();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reached when this activity is reused at the top of the task, for example after the login
        // flow started from tab 1 or 2 returns with the preselect extra.
        if (intent != null && intent.getExtras() != null) {
            currentTabIndex = intent.getExtras().getInt("mission_tab_preselect", 0);
            TabLayout.Tab preselectTab = tabLayout.getTabAt(currentTabIndex);
            // Selecting an unselected tab fires onTabSelected, which shows its fragment. An
            // already selected tab would only hit the empty onTabReselected, so its content is
            // shown directly instead.
            if (preselectTab != null && !preselectTab.isSelected()) {
                preselectTab.select();
            } else {
                showSelectedTab();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A logged-out user must not stay on the tabs that need login, so the mission list is
        // selected, whose listener then shows the list fragment.
        if (!LoginChecker.isLogin(mContext) && currentTabIndex != 0) {
            if (firstTab != null) {
                firstTab.select();
            }
        }

    }

    /**
     * 開啟任務列表的任務詳情頁
     */
    private void openMissionDetailFromMissionList(int missionId) {
        // The cached information is used only to report the click event. Navigation to the detail
        // route happens right after the request, with the mission id as
        // "mission_detail_mission_id".
        MissionInformationHelper.getInstance().getCacheInformation(mContext, missionId, missionInformationBean -> {
            reportMissionClickFromMissionList(missionInformationBean);
        });

        ARouter.getInstance().build(getString(R.string.mission_activity_mission_detail_route)).withInt("mission_detail_mission_id", missionId).navigation(mContext);
    }

    static private void reportMissionClickFromMissionList(MissionInformationBean missionInformationBean) {
        MissionModuleEventHelper.getInstance().missionClickMission(missionInformationBean);
    }

    static private void reportMissionClickFromMyMission(MissionInformationBean missionInformationBean) {
        MissionModuleEventHelper.getInstance().missionClickMission(missionInformationBean);
    }

    /**
     * 開啟我的任務的任務詳情頁
     */
    private void openMissionDetailFromMyMission(int missionId) {
        MissionInformationHelper.getInstance().getCacheInformation(mContext, missionId, missionInformationBean -> {
            reportMissionClickFromMyMission(missionInformationBean);
        });

        ARouter.getInstance().build(getString(R.string.mission_activity_mission_detail_route)).withInt("mission_detail_mission_id", missionId).navigation(mContext);
    }

    static private void reportMissionClickFromAchievement(MissionInformationBean missionInformationBean) {
        MissionModuleEventHelper.getInstance().missionClickMission(missionInformationBean);
    }

    /**
     * 開啟我的成就的任務詳情頁
     */
    private void openMissionDetailFromAchievement(int missionId) {
        MissionInformationHelper.getInstance().getCacheInformation(mContext, missionId, missionInformationBean -> {
            reportMissionClickFromAchievement(missionInformationBean);
        });

        ARouter.getInstance().build(getString(R.string.mission_activity_mission_detail_route)).withInt("mission_detail_mission_id", missionId).navigation(mContext);
    }


    /**
     * 對 activity 中的各個元件進行綁定
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.mission_tab_layout);
        fragmentContainer = findViewById(R.id.mission_fragment_container);
        headerContainer = findViewById(R.id.mission_header_container);
    }

    /**
     * 根據路由路徑顯示相對應的頁面
     * @param tag_el String
     */
    private void showFragmentByPath(String tag_el) {
        // The route is resolved to a Fragment instance by ARouter. An empty path or a route that
        // yields no fragment leaves the container as it is.
        Fragment fragment = (Fragment)ARouter.getInstance().build(tag_el).navigation(mContext);

        if(TextUtils.isEmpty(tag_el) || fragment == null) {
            return;
        }

        // These checks are independent rather than else-if. Each fragment type is wired to a
        // different detail opener, so the reported click follows which list it came from.
        if(fragment instanceof MissionListFragment) {
            ((MissionListFragment)fragment).setOnMissionClickListener(missionInformationId -> {
                openMissionDetailFromMissionList(missionInformationId);
            });
        }
        if(fragment instanceof MissionWithCategoryListFragment) {
            ((MissionWithCategoryListFragment)fragment).setMissionClickListener(missionInformationId -> {
                openMissionDetailFromMyMission(missionInformationId);
            });
        }
        if(fragment instanceof MyMissionListFragment) {
            ((MyMissionListFragment)fragment).setMyMissionClickListener(missionInformationId -> {
                openMissionDetailFromAchievement(missionInformationId);
            });
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(fragmentContainer.getId(), fragment);
        // Allowing state loss lets this run from login callbacks that may arrive after the
        // activity's state has been saved.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Only indexes 0, 1 and 2 have a branch, and any other value shows nothing. Each branch first
     * reports that its tab was opened.
     */
    private void showSelectedTab() {
        if (currentTabIndex == 0) {
            MissionModuleEventHelper.getInstance().openMissionList();
            // The mission list route depends on whether config hides mission categories.
            showFragmentByPath(getString(AppSettings.getInstance().getConfig().getMissionCategoryHidden() ? R.string.mission_activity_fragment_tag_1_without_tab : R.string.mission_activity_fragment_tag_1));
        }
        if (currentTabIndex == 1) {

            MissionModuleEventHelper.getInstance().openMyMission();

            // The listener shows a progress dialog between onStart and onFinish while a pending
            // login completes. onStateLogin shows the my-missions fragment, and onStateNonLogin
            // starts the login flow.
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                // loginCheck等待Login完畢關閉 progress
                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
                // loginCheck等待Login開始顯示 progress
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onStateLogin() {
                    // 會員已登入，或登入成功
                    showFragmentByPath(getString(R.string.mission_activity_fragment_tag_2));
                }

                @Override
                public void onStateNonLogin() {
                    // 會員未登入
                    Bundle bundle = new Bundle();
                    bundle.putInt("mission_tab_preselect", 1);
                    // Passes this activity's route and a preselect of 1. With SINGLE_TOP and
                    // CLEAR_TOP, Android brings back a running instance through onNewIntent
                    // instead of stacking a new one, which then reopens tab 1.
                    LoginChecker.loginCheck(mContext, getString(R.string.mission_activity_mission_route), bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            });

        }

        if (currentTabIndex == 2) {

            MissionModuleEventHelper.getInstance().openMyAchievement();

            // Same flow as tab 1, but it shows the achievement fragment and asks to come back with
            // a preselect of 2.
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                // loginCheck等待Login完畢關閉 progress
                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
                // loginCheck等待Login開始顯示 progress
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onStateLogin() {
                    // 會員已登入，或登入成功
                    showFragmentByPath(getString(R.string.mission_activity_fragment_tag_3));
                }

                @Override
                public void onStateNonLogin() {
                    // 會員未登入
                    Bundle bundle = new Bundle();
                    bundle.putInt("mission_tab_preselect", 2);
                    LoginChecker.loginCheck(mContext, getString(R.string.mission_activity_mission_route), bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                }
            });

        }

    }

    private void setupTabs() {

        // Without extras the list tab is used. A preselect of 2 while achievements are hidden
        // falls back to 0, since no third tab will exist. For example, extra 2 with the hidden
        // flag set adds the list tab as selected.
        if (getIntent() != null && getIntent().getExtras() != null) {
            currentTabIndex = getIntent().getExtras().getInt("mission_tab_preselect", 0);
            if (currentTabIndex == 2 && AppSettings.getInstance().getConfig().getMissionAchievementsHidden()) {
                currentTabIndex = 0;
            }
        } else {
            currentTabIndex = 0;
        }

        // Created here, before the tabs are added, with the activity context.
        floatingButtonHelper = new FloatingButtonHelper(mContext);

        // Each tab registers its title in tabIndexByTitle before it is added. Passing true to
        // addTab selects it, and no listener is attached yet, so that selection does no routing.
        tabIndexByTitle.put(getString(AppSettings.getInstance().getStringResId("mission_optionmissionlist")), 0);
        firstTab = tabLayout.newTab().setText(AppSettings.getInstance().getStringResId("mission_optionmissionlist"));
        if (currentTabIndex == 0) {
            tabLayout.addTab(firstTab, true);
        } else {
            tabLayout.addTab(firstTab);
        }

        tabIndexByTitle.put(getString(AppSettings.getInstance().getStringResId("mission_optionmymission")), 1);
        TabLayout.Tab tab = tabLayout.newTab().setText(AppSettings.getInstance().getStringResId("mission_optionmymission"));
        if (currentTabIndex == 1) {
            tabLayout.addTab(tab, true);
        } else {
            tabLayout.addTab(tab);
        }

        // The achievement tab is added last and only when config does not hide it, so the tab
        // count is two or three.
        if (!AppSettings.getInstance().getConfig().getMissionAchievementsHidden()) {
            tabIndexByTitle.put(getString(AppSettings.getInstance().getStringResId("mission_optionmyachievement")), 2);
            tab = tabLayout.newTab().setText(AppSettings.getInstance().getStringResId("mission_optionmyachievement"));
            if (currentTabIndex == 2) {
                tabLayout.addTab(tab, true);
            } else {
                tabLayout.addTab(tab);
            }
        }
    }

    private void setupTitleAndTabListener() {
        setNavTitleText(AppSettings.getInstance().getStringResId("mission_title"));
        FontApplier.applyTo(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The title must be non-empty and registered. An unknown title leaves
                // currentTabIndex and the shown fragment unchanged.
                if (!TextUtils.isEmpty(tab.getText())) {
                    String tabTitle = (String)tab.getText();
                    Integer tabIndex = tabIndexByTitle.get(tabTitle);
                    if (tabIndex != null) {
                        currentTabIndex = tabIndex;
                        showSelectedTab();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

}
