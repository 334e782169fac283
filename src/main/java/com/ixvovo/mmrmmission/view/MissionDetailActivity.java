/*
 * Shows one mission's detail screen with two tabs, filling a shared MissionDetailData from a chain
 * of requests and then handing it, as JSON, to a routed fragment. After the login check, a
 * logged-in user's own mission progress is fetched first and then the mission itself, while a
 * guest goes straight to the mission. The mission's milestone summaries pick an active milestone,
 * and that milestone's rewards, redeem statuses and tasks are loaded next. Each request adds a key
 * to pendingRequests and removes it when done, and the selected tab appears only when that list is
 * empty and no error is flagged. The mission and milestone handlers start their follow-up loads
 * before removing their own keys, so the list does not empty between those steps.
 */
package com.ixvovo.mmrmmission.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.helper.MilestoneInformationHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.helper.MissionModuleEventHelper;
import com.ixvovo.mmrmmission.helper.TaskInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneRewardBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneSummaryInfoBean;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionMilestoneBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionTaskProgressBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemInfoBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBody;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneOverviewData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneProgressData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneTaskData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import settings.AppSettings;
import utils.AppUtils;
import font.FontApplier;
import app.util.text.FormatUtils;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes;
import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/mission/MissionDetailActivity")
public class MissionDetailActivity extends BaseActivity {
    private TabLayout tabLayout;
    private FrameLayout fragmentContainer;
    /**
     * Maps each tab's label text to its position, 0 for detail and 1 for information;
     * onTabSelected looks the tapped tab up by its text, so these keys must equal the labels set
     * in initTabs.
     */
    private Map<String, Integer> tabIndexMap = new HashMap<>();
    /**
     * The single result object the handlers fill step by step; it is serialized in full each time
     * a tab is shown, so a tab shown before loading ends sees partial data.
     */
    private MissionDetailData missionDetailData;
    /**
     * Read from the intent in initTabs; stays 0 when no extras arrive.
     */
    private int missionId;
    /**
     * 0 for the detail tab, 1 for the information tab; any other value makes showSelectedTab show
     * nothing.
     */
    private int tabIndex;
    // Keys of requests still running; the selected tab is shown once all of them are done
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * The logged-in user's entry for this mission; null for guests or when the response has no
     * entry for missionId, and every progress branch below checks it.
     */
    private MyMissionInformationBean myMissionInformation;
    /**
     * Handles the per-user mission request: keeps only this mission's entry, then starts the
     * public mission load, whose handler reads myMissionInformation.
     */
    private ApiCallback<MyMissionInformationResponse> missionInformationCallback = new ApiCallback<MyMissionInformationResponse>() {
        private boolean isSelectedMission(MyMissionInformationBean bean) {
            return bean.getMission_id() == missionId;
        }

        @Override
        public void onRequestSuccess(MyMissionInformationResponse res) {
            // First entry whose mission_id equals missionId, or null; a null here makes later
            // steps treat the user like a guest.
            myMissionInformation = ListStream.of(res.getData())
                    .filter(b -> isSelectedMission(b))
                    .findFirst()
                    .orElse(null);
            // Comes after the assignment above, since onMissionInfoLoaded chooses its branch on
            // myMissionInformation.
            loadMissionInformation();
        }

        @Override
        public void onRequestDone(String requestKey) {
            // Removes the key the request reports and rechecks whether all loads are done.
            pendingRequests.remove(requestKey);
            onLoadFinished();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestKey, String errorMsg) {
            // This failure path logs and shows a dialog but sets no error flag.
            Timber.d("%s#%s", requestKey, errorMsg);
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        }
    };

    @Override
    protected int getContentView() {
        return LayoutRes.activity_mission_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before initTabs, which adds tabs to tabLayout; the tab listener is
        // attached after the tabs exist, so adding the first tab, which TabLayout selects, does
        // not call showSelectedTab before any data is loaded.
        super.onCreate(savedInstanceState);
        bindViews();
        initTabs();
        setupListeners();
        checkLogin();
    }

    private void checkLogin() {
        // The listener's start and finish bracket the login check with their own pending key, and
        // the state callbacks choose between the logged-in and guest load paths.
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                // Keeps the list non-empty while the login check runs, so a request that finishes
                // early cannot show a tab first.
                pendingRequests.add(LoginChecker.class.getName());
            }

            @Override
            public void onFinish() {
                pendingRequests.remove(LoginChecker.class.getName());
                onLoadFinished();
            }

            @Override
            public void onStateLogin() {
                // Logged-in users need their own progress first; the mission load starts from that
                // callback.
                requestMyMissionInformation();
            }

            @Override
            public void onStateNonLogin() {
                // Guests skip the per-user request, so myMissionInformation stays null.
                loadMissionInformation();
            }
        });
    }

    /**
     * Called after a key is removed; it acts only when nothing is pending, dismissing the dialog
     * and showing the tab unless a failure flagged an error.
     */
    private void onLoadFinished() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (!isErrorStatus()) {
                showSelectedTab();
            }
        }
    }

    private void bindViews() {
        tabLayout = findViewById(IdRes.tab_layout);
        fragmentContainer = findViewById(IdRes.fragment_container);
    }

    /**
     * Builds a callback bound to one milestone id, which copies that milestone's per-reward redeem
     * statuses onto the reward progress entries in missionDetailData.
     */
    private ApiCallback<MyRewardRedeemStatusResponse> createRewardRedeemStatusCallback(int milestoneId) {
        return new ApiCallback<MyRewardRedeemStatusResponse>() {
            // Selects the redeem info entry whose id equals the requested milestone id.
            private static boolean isRewardRedeemInfoWithId(int milestoneId, MyRewardRedeemInfoBean bean) {
                return bean.getId() == milestoneId;
            }

            private static boolean isMatchingRewardId(MissionDetailMilestoneProgressData progressData, MyRewardRedeemStatusBean bean2) {
                return bean2.getReward_id() == progressData.getMilestoneRewardId();
            }

            private static void applyRedeemStatus(MissionDetailMilestoneProgressData progressData, MyRewardRedeemStatusBean bean2) {
                progressData.setRedeemStatus(bean2.getReward_redeem_status());
            }

            // For one reward progress entry, takes the first status whose reward_id equals the
            // entry's milestone reward id; entries without a match keep their redeem status.
            private static void applyRedeemStatuses(MyRewardRedeemInfoBean myRewardRedeemInfoBean, MissionDetailMilestoneProgressData progressData) {
                ListStream.of(myRewardRedeemInfoBean.getMy_reward_redeem_status())
                        .filter(bean2 -> isMatchingRewardId(progressData, bean2))
                        .findFirst()
                        .ifPresent(bean2 -> applyRedeemStatus(progressData, bean2));
            }

            private void applyRedeemInfo(MyRewardRedeemInfoBean bean) {
                // Walks every reward progress entry currently stored in missionDetailData.
                ListStream.of(missionDetailData.getRewardProgressDataList())
                        .forEach(progressData -> applyRedeemStatuses(bean, progressData));
            }

            @Override
            public void onRequestSuccess(MyRewardRedeemStatusResponse myRewardRedeemStatusResponse) {
                // Success clears the error flag before applying anything; a response without an
                // entry for milestoneId changes nothing.
                setErrorStatus(false);
                ListStream.of(myRewardRedeemStatusResponse.getData())
                        .filter(myRewardRedeemInfoBean -> isRewardRedeemInfoWithId(milestoneId, myRewardRedeemInfoBean))
                        .findFirst()
                        .ifPresent(bean -> applyRedeemInfo(bean));
            }

            @Override
            public void onRequestDone(String requestTag) {
                pendingRequests.remove(requestTag);
                onLoadFinished();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String requestTag, String errorMsg) {
                Timber.d("%s#%s", requestTag, errorMsg);
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
                // Flagging an error keeps onLoadFinished from showing the tab even after the
                // remaining keys clear.
                setErrorStatus(true);
            }
        };
    }

    /**
     * Rebuilds the arguments on every call, so the fragment gets the current state of
     * missionDetailData as a JSON string under this key.
     */
    private void showSelectedTab() {
        Bundle arguments = new Bundle();
        arguments.putString("mission_detail_mission_information", new Gson().toJson(missionDetailData));
        if (tabIndex == 0) {
            showFragment(getString(StringRes.mission_detail_path), arguments);
        }
        if (tabIndex == 1) {
            if (missionDetailData != null) {
                // Only the information tab reports a click event, with the data as it stands at
                // that moment.
                MissionModuleEventHelper.getInstance().missionClickDetailInformation(missionDetailData);
            }
            showFragment(getString(StringRes.mission_information_path), arguments);
        }
    }

    private void initTabs() {
        // Without extras missionId stays 0, and the requests below run for id 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            missionId = getIntent().getExtras().getInt("mission_detail_mission_id");
        }
        missionDetailData = new MissionDetailData();
        missionDetailData.setMissionId(missionId);
        tabIndex = 0;
        // The key uses the same string resource as the tab text, so onTabSelected's lookup by
        // label finds 0 here and 1 for the second tab.
        tabIndexMap.put(getString(AppSettings.getInstance().getStringResId("missiondetail_optiondetail")), 0);
        tabLayout.addTab(tabLayout.newTab().setText(AppSettings.getInstance().getStringResId("missiondetail_optiondetail")));
        tabIndexMap.put(getString(AppSettings.getInstance().getStringResId("missiondetail_optioninformation")), 1);
        tabLayout.addTab(tabLayout.newTab().setText(AppSettings.getInstance().getStringResId("missiondetail_optioninformation")));
    }

    private void setupListeners() {
        FontApplier.apply(tabLayout);
        // The share button is added only when the config does not hide mission sharing.
        if (!AppSettings.getInstance().getConfig().getMissionSharedHidden()) {
            addNavRightButton(
                    AppSettings.getInstance().getDrawableResId("btn_nav_share_std_n"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareMission();
                        }
                    }
            );
            setNavRightButtonContainerVisibility(true);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without text are ignored; for example, tapping the information tab yields
                // its label, which maps to 1, so the information fragment replaces the current
                // one.
                if (!TextUtils.isEmpty(tab.getText())) {
                    String letters = (String) tab.getText();
                    Integer selectedTab = tabIndexMap.get(letters);
                    if (selectedTab != null) {
                        tabIndex = selectedTab;
                        showSelectedTab();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Marks the reward tiers reached by the milestone's completed task count; for example, with 3
     * tasks done and tiers needing "2", "3" and "5", the first two become complete.
     */
    private static void markRewardCompletion(List<MissionDetailMilestoneProgressData> progressDataList, MyMissionMilestoneBean bean) {
        int completeCount = bean.getTask().getCompleteCountNumeric();
        ListStream.of(progressDataList)
                .forEach(progressData -> markRewardCompleteIfReached(completeCount, progressData));
    }

    /**
     * Records the reward count, title and description on the milestone data set in
     * onMissionInfoLoaded, builds one progress entry per reward, and starts the task load.
     */
    private void onMilestoneLoaded(int milestoneId, MilestoneInformationBean bean) {
        missionDetailData.setMilestoneRewardCompleteAmount(bean.getMilestone_rewards().size());
        missionDetailData.getMilestoneData().setMilestoneTitle(bean.getTitle());
        missionDetailData.getMilestoneData().setMilestoneDescription(bean.getDescription());

        // One progress entry per reward, in the reward order of the response.
        List<MissionDetailMilestoneProgressData> progressDataList = ListStream.of(bean.getMilestone_rewards())
                .map(rewardBean -> toRewardProgressData(rewardBean))
                .toList();
        // Guests get no completion marks and no redeem status request.
        if (myMissionInformation != null) {
            ListStream.of(myMissionInformation.getMilestones())
                    .filter(myMissionMilestoneBean -> isMilestoneWithId(milestoneId, myMissionMilestoneBean))
                    .findFirst()
                    .ifPresent(myMissionMilestoneBean -> markRewardCompletion(progressDataList, myMissionMilestoneBean));
            requestRewardRedeemStatus(milestoneId);
        }
        missionDetailData.setRewardProgressDataList(progressDataList);
        // The task load adds the same key string as the milestone load, and it does so before that
        // key is removed below; the list holds the key twice until each step removes one copy, so
        // it stays non-empty until the tasks finish.
        loadTaskInformation(bean.getTasks());
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        onLoadFinished();
    }

    /**
     * Flags an error and releases the milestone key, so the dialog closes without showing a tab.
     */
    private void onMilestoneFailure(boolean isNetworkError, String requestTag, String errorMsg) {
        Timber.d("%s#%s", requestTag, errorMsg);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        setErrorStatus(true);
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        onLoadFinished();
    }

    /**
     * Copies the reward's id, required complete count, stock flag and limit flag; completion and
     * redeem status are filled in later.
     */
    private static MissionDetailMilestoneProgressData toRewardProgressData(MilestoneRewardBean rewardBean2) {
        MissionDetailMilestoneProgressData progressData = new MissionDetailMilestoneProgressData();
        progressData.setMilestoneRewardId(rewardBean2.getMilestone_reward_id());
        progressData.setCompleteCount(rewardBean2.getComplete_count());
        progressData.setRewardStock(rewardBean2.isReward_stock());
        progressData.setHasRewardLimit(rewardBean2.isHas_reward_limit());
        return progressData;
    }

    private static boolean isMilestoneWithId(int milestoneId, MyMissionMilestoneBean bean) {
        return bean.getMilestone_id() == milestoneId;
    }

    /**
     * Parses the required count as a number and marks the tier complete once the done count has
     * reached it; equal counts count as reached.
     */
    private static void markRewardCompleteIfReached(int completeCount, MissionDetailMilestoneProgressData progressData) {
        if (FormatUtils.parseNumber(progressData.getCompleteCount()) <= completeCount)
            progressData.setComplete(true);
    }

    private static boolean isSameMilestone(MyMissionMilestoneBean selectedMyMission, MilestoneSummaryInfoBean b) {
        return b.getMilestone_id() == selectedMyMission.getMilestone_id();
    }

    /**
     * Copies the mission fields, builds the milestone overview, picks the active milestone and
     * starts its load; with no milestone summaries, no milestone data is set or loaded.
     */
    private void onMissionInfoLoaded(MissionInformationBean bean) {
        setNavTitleText(bean.getTitle());
        missionDetailData.setMissionTitle(bean.getTitle());
        missionDetailData.setStartDatetime(bean.getStart_datetime());
        missionDetailData.setEndDatetime(bean.getEnd_datetime());
        missionDetailData.setMeta(bean.getMeta());
        missionDetailData.setMissionProgressImages(bean.getImages());
        missionDetailData.setMissionStatus(bean.getStatus());
        missionDetailData.setMissionContent(bean.getContent());
        if (bean.getMilestone_summary_info().size() > 0) {
            buildMilestoneOverview(bean.getMilestone_summary_info());

            MissionDetailMilestoneData milestoneData = new MissionDetailMilestoneData();
            MilestoneSummaryInfoBean activeMilestoneSummaryInfo;
            if (myMissionInformation != null) {
                // Only "unique" counts distinct tasks; every other progress type uses the progress totals
                switch (AppSettings.getInstance().getConfig().getMissionProgressType()) {
                    case "unique":
                        missionDetailData.setMissionTaskAmount(myMissionInformation.getMissionTaskAmount());
                        missionDetailData.setMissionTaskCompleteCount(myMissionInformation.getMissionTaskCount());
                        break;
                    case "sum":
                    default:
                        missionDetailData.setMissionTaskAmount(myMissionInformation.getMissionTaskProgressAmount());
                        missionDetailData.setMissionTaskCompleteCount(myMissionInformation.getMissionTaskProgressCount());
                        break;
                }
                // The active milestone is the user's current one, matched by id among the
                // summaries; if none matches, an empty summary bean supplies the id and task
                // amount.
                MyMissionMilestoneBean selectedMyMission = myMissionInformation.getCurrentMyMilestone();
                activeMilestoneSummaryInfo = ListStream.of(bean.getMilestone_summary_info())
                        .filter(summaryInfo -> isSameMilestone(selectedMyMission, summaryInfo))
                        .findFirst()
                        .orElse(new MilestoneSummaryInfoBean());
                milestoneData.setMilestoneTaskProgressCount(selectedMyMission.getTask().getCompleteCountNumeric());
            } else {
                // Guests start at the first milestone with zero progress.
                activeMilestoneSummaryInfo = bean.getMilestone_summary_info().get(0);
                milestoneData.setMilestoneTaskProgressCount(0);
            }
            milestoneData.setMilestoneId(activeMilestoneSummaryInfo.getMilestone_id());
            milestoneData.setMilestoneTaskCompleteAmount(activeMilestoneSummaryInfo.getTask_amount());

            missionDetailData.setMilestoneData(milestoneData);
            // Started before this request's key is removed below, so the list does not empty
            // between the two loads.
            loadMilestoneInformation(activeMilestoneSummaryInfo.getMilestone_id());
        }

        pendingRequests.remove(MissionInformationHelper.getInstance().getClass().getSimpleName());
        onLoadFinished();
    }

    /**
     * Flags an error and releases the mission key, so no tab is shown once the rest finish.
     */
    private void onMissionInfoFailure(boolean isNetworkError, String requestTag, String errorMsg) {
        Timber.d("%s#%s", requestTag, errorMsg);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        setErrorStatus(true);
        pendingRequests.remove(MissionInformationHelper.getInstance().getClass().getSimpleName());
        onLoadFinished();
    }

    /**
     * Filters out requested ids that the response map has no entry for.
     */
    private static boolean hasTaskInfo(Map taskInformationMap, Integer taskId) {
        return taskInformationMap.get(taskId) != null;
    }

    private static ListStream<MyMissionTaskProgressBean> getTaskProgressList(MyMissionMilestoneBean bean) {
        return ListStream.of(bean.getTask().getProgress());
    }

    private static boolean isProgressForTask(TaskInformationBean taskInfomationBean, MyMissionTaskProgressBean progressBean) {
        return progressBean.getTask_id() == taskInfomationBean.getTask_id();
    }

    /**
     * Accumulative tasks report the progress amount and other modes the complete count, matching
     * how toTaskData picks the target.
     */
    private static void applyTaskProgress(TaskInformationBean taskInfomationBean, MissionDetailMilestoneTaskData taskData, MyMissionTaskProgressBean progressBean) {
        taskData.setTaskProgress(
                taskInfomationBean.getProgress_mode().equals("accumulatively") ?
                        progressBean.getProgressAmountNumeric() : progressBean.getCompleteCountNumeric()
        );
    }

    /**
     * Builds one task row: the target is the maximum progress amount for "accumulatively" tasks
     * and the maximum complete count otherwise, and progress comes from the first matching entry
     * across all of the user's milestones, in order.
     */
    private MissionDetailMilestoneTaskData toTaskData(Map taskInformationMap, Integer taskId) {
        TaskInformationBean taskInfomationBean = (TaskInformationBean) taskInformationMap.get(taskId);
        MissionDetailMilestoneTaskData taskData = new MissionDetailMilestoneTaskData();
        if (taskInfomationBean != null) {
            taskData.setTaskId(taskInfomationBean.getTask_id());
            taskData.setTaskTitle(taskInfomationBean.getTitle());
            taskData.setTaskDescription(taskInfomationBean.getDescription());
            taskData.setTaskComplete(
                    taskInfomationBean.getProgress_mode().equals("accumulatively") ?
                            taskInfomationBean.getMaxProgressAmountNumeric() : taskInfomationBean.getMaxCompleteAmountNumeric()
            );
            taskData.setTaskFeatureImage(taskInfomationBean.getFeature_image());
            if (myMissionInformation != null) {
                ListStream.of(myMissionInformation.getMilestones())
                        .flatMap(myMissionMilestoneBean -> getTaskProgressList(myMissionMilestoneBean))
                        .filter(myMissionTaskProgressBean -> isProgressForTask(taskInfomationBean, myMissionTaskProgressBean))
                        .findFirst()
                        .ifPresent(progressBean -> applyTaskProgress(taskInfomationBean, taskData, progressBean));
            }
        }
        return taskData;
    }

    /**
     * Keeps the order of the requested ids, drops those without info, and stores the rows on the
     * milestone data.
     */
    private void onTasksLoaded(List<Integer> lookupKeys, Map taskInfomationBeanMap) {
        List<MissionDetailMilestoneTaskData> taskDataList = ListStream.of(lookupKeys)
                .filter(taskId -> hasTaskInfo(taskInfomationBeanMap, taskId))
                .map(taskId -> toTaskData(taskInfomationBeanMap, taskId))
                .toList();
        missionDetailData.getMilestoneData().setMilestoneTasks(taskDataList);
        // Clears the error flag, so the tab can be shown once the remaining keys are removed.
        setErrorStatus(false);
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        onLoadFinished();
    }

    private void onTasksFailure(boolean isNetworkError, String requestTag, String errorMsg) {
        Timber.d("%s#%s", requestTag, errorMsg);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        setErrorStatus(true);
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        onLoadFinished();
    }

    /**
     * A milestone is "finished" when its progress count equals its task amount; otherwise it is
     * "in_progress" if it is the first one or its predecessor is finished, and its status stays
     * unset in all other cases. Rows are visited in order, so the predecessor is already decided;
     * for example, amounts 2, 3, 4 with progress 2, 1, 0 give finished, in_progress, unset.
     */
    private static void updateOverviewStatus(List<MissionDetailMilestoneOverviewData> milestoneOverviewDataList, int milestoneIndex, MissionDetailMilestoneOverviewData milestoneOverviewDataItem) {
        if (milestoneOverviewDataItem.getMilestoneTaskProgressCount() == milestoneOverviewDataItem.getMilestoneTaskCompleteAmount()) {
            milestoneOverviewDataItem.setStatus("finished");
        } else if (
                milestoneIndex == 0 ||
                        TextUtils.equals(milestoneOverviewDataList.get(milestoneIndex - 1).getStatus(), "finished")
        ) {
            milestoneOverviewDataItem.setStatus("in_progress");
        }
    }

    private static boolean isMatchingMilestone(MilestoneSummaryInfoBean summaryInfoBean, MyMissionMilestoneBean myMissionMilestoneBean) {
        return myMissionMilestoneBean.getMilestone_id() == summaryInfoBean.getMilestone_id();
    }

    private static void fillOverviewProgress(MissionDetailMilestoneOverviewData milestoneOverviewDataItem, MyMissionMilestoneBean myMissionMilestoneBean) {
        milestoneOverviewDataItem.setMilestoneTaskProgressCount(myMissionMilestoneBean.getTask().getCompleteCountNumeric());
        milestoneOverviewDataItem.setMilestoneTaskProgress(myMissionMilestoneBean.getTask().getProgress());
    }

    /**
     * Appends one overview row; every row but the first gets the previous milestone's title, and
     * progress comes from the user's matching milestone. Guests get zero, and a logged-in user
     * without a match keeps the row's default.
     */
    private void addOverviewItem(List milestoneSummaryInfoList, List milestoneOverviewDataList, int milestoneIndex, MilestoneSummaryInfoBean summaryInfoBean) {
        MissionDetailMilestoneOverviewData milestoneOverviewDataItem = new MissionDetailMilestoneOverviewData();
        milestoneOverviewDataItem.setMilestoneId(summaryInfoBean.getMilestone_id());
        milestoneOverviewDataItem.setMilestoneTitle(summaryInfoBean.getTitle());
        if (milestoneIndex > 0) {
            milestoneOverviewDataItem.setPreviousTitle(((MilestoneSummaryInfoBean) milestoneSummaryInfoList.get(milestoneIndex - 1)).getTitle());
        }
        if (myMissionInformation != null) {
            ListStream.of(myMissionInformation.getMilestones())
                    .filter(myMissionMilestoneBean -> isMatchingMilestone(summaryInfoBean, myMissionMilestoneBean))
                    .findFirst()
                    .ifPresent(myMissionItem -> fillOverviewProgress(milestoneOverviewDataItem, myMissionItem));
        } else {
            milestoneOverviewDataItem.setMilestoneTaskProgressCount(0);
        }
        milestoneOverviewDataItem.setMilestoneTaskCompleteAmount(summaryInfoBean.getTask_amount());
        milestoneOverviewDataList.add(milestoneOverviewDataItem);
    }

    /**
     * Adds the milestone key before the request starts, so onLoadFinished waits for the result.
     */
    private void loadMilestoneInformation(int milestoneId) {
        showProgressDialog();
        pendingRequests.add(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        MilestoneInformationHelper.getInstance().getCacheInformation(
                mContext,
                milestoneId,
                false,
                bean -> onMilestoneLoaded(milestoneId, bean),
                (isNetworkError, requestKey, errorMsg) -> onMilestoneFailure(isNetworkError, requestKey, errorMsg)
        );
    }

    private void loadMissionInformation() {
        showProgressDialog();
        pendingRequests.add(MissionInformationHelper.getInstance().getClass().getSimpleName());
        MissionInformationHelper.getInstance().getCacheInformation(
                mContext,
                missionId,
                true,
                bean -> onMissionInfoLoaded(bean),
                (isNetworkError, requestKey, errorMsg) -> onMissionInfoFailure(isNetworkError, requestKey, errorMsg)
        );
    }

    /**
     * Asks for this user's progress on missionId alone, wrapped in a one-element list; the pending
     * key is the callback's class name.
     */
    private void requestMyMissionInformation() {
        showProgressDialog();
        pendingRequests.add(missionInformationCallback.getClass().getName());
        MissionAPI.getInstance().myMissionInformation(
                new MyMissionInformationBody(new MyMissionInformationBody.Params(Collections.singletonList(missionId))),
                new ApiRequest<>(mContext, missionInformationCallback)
        );
    }

    /**
     * A fresh callback is created for each milestone id, and that milestone's redeem statuses are
     * requested with the type "milestone".
     */
    private void requestRewardRedeemStatus(int milestoneId) {
        ApiCallback<MyRewardRedeemStatusResponse> myRewardRedeemStatusCallback = createRewardRedeemStatusCallback(milestoneId);
        showProgressDialog();
        pendingRequests.add(myRewardRedeemStatusCallback.getClass().getName());
        MissionAPI.getInstance().myRewardRedeemStatus(
                new MyRewardRedeemStatusBody(new MyRewardRedeemStatusBody.Params("milestone", Collections.singletonList(milestoneId))),
                new ApiRequest<>(mContext, myRewardRedeemStatusCallback)
        );
    }

    /**
     * Uses the milestone helper's key rather than one of its own, so onTasksLoaded and
     * onTasksFailure remove that same key.
     */
    private void loadTaskInformation(List<Integer> taskIdList) {
        showProgressDialog();
        pendingRequests.add(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        TaskInformationHelper.getInstance().getCacheInformation(
                mContext,
                taskIdList,
                false,
                bean -> onTasksLoaded(taskIdList, bean),
                (isNetworkError, requestKey, errorMsg) -> onTasksFailure(isNetworkError, requestKey, errorMsg)
        );
    }

    /**
     * Skips an empty route or an invalid context; commitAllowingStateLoss lets the swap go through
     * even if the activity's state was already saved, which can happen when a response arrives
     * late.
     */
    private void showFragment(String routePath, Bundle arguments) {
        if (TextUtils.isEmpty(routePath) || AppUtils.isContextInvalid(mContext)) {
            return;
        }

        Fragment fragment = (Fragment) ARouter.getInstance()
                .build(routePath)
                .with(arguments)
                .navigation(mContext);
        // A route that yields no fragment leaves the current content in place.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(fragmentContainer.getId(), fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void updateOverviewStatuses(List<MissionDetailMilestoneOverviewData> milestoneOverviewDataList) {
        ListStream.of(milestoneOverviewDataList)
                .forEachIndexed((milestoneIndex, milestoneOverviewDataItem) -> updateOverviewStatus(milestoneOverviewDataList, milestoneIndex, milestoneOverviewDataItem));
    }

    /**
     * The list is attached to missionDetailData before it is filled, so the rows added below are
     * seen through it.
     */
    private void buildMilestoneOverview(List<MilestoneSummaryInfoBean> milestoneSummaryInfoList) {
        List<MissionDetailMilestoneOverviewData> milestoneOverviewDataList = new ArrayList<>();
        missionDetailData.setMilestoneOverviewData(milestoneOverviewDataList);
        ListStream.of(milestoneSummaryInfoList)
                .forEachIndexed((milestoneIndex, summaryInfoBe) -> addOverviewItem(milestoneSummaryInfoList, milestoneOverviewDataList, milestoneIndex, summaryInfoBe));
        updateOverviewStatuses(missionDetailData.getMilestoneOverviewData());
    }

    protected int getMissionId() {
        return missionId;
    }

    /**
     * Opens the system chooser with a plain-text share message built by getShareMessage.
     */
    protected void shareMission() {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.addFlags(524288);
        shareIntent.putExtra("android.intent.extra.TEXT", getShareMessage());
        startActivity(Intent.createChooser(shareIntent, mContext.getString(AppSettings.getInstance().getStringResId("g_sharetitle"))));
    }

    protected String getShareMessage() {
        // The share-message resource is formatted with the URL as its argument.
        return mContext.getString(AppSettings.getInstance().getStringResId("g_sharedmsg"), getShareUrl());
    }

    protected String getShareUrl() {
        String format = mContext.getString(AppSettings.getInstance().getStringResId("applink_scheme")) + "://" +
                mContext.getString(AppSettings.getInstance().getStringResId("applink_host")) +
                mContext.getString(AppSettings.getInstance().getStringResId("applink_path")) + "?scheme=" +
                Uri.encode(mContext.getString(AppSettings.getInstance().getStringResId("app_scheme")) + "://mission?id=" + getMissionId());
        return format;
    }
}
