/*
 * Shows the details of one milestone reward: a progress header, a completed or incomplete status
 * line, one row per coupon and per point reward, and a button to the reward list when the reward
 * can be claimed. On create it reads the mission, milestone and reward ids from the intent, and a
 * login check then picks the loads: a logged-in user gets redeem status, mission progress and
 * milestone data, anyone else only milestone data. Milestone data starts coupon, store, brand and
 * point lookups, whose results go into id-keyed caches. Each request in flight is recorded in
 * pendingRequests, and once that list is empty the rows are built from the caches and the progress
 * dialog is dismissed.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainCouponBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainPointBean;
import com.ixvovo.mmrmmission.helper.MilestoneInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneRewardBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionMilestoneBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemInfoBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBody;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.mmrmmission.model.local.MilestoneRewardListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import mission.list.MilestoneRewardAdapter;
import collection.IntKeyMap;
import config.AppConfig;
import font.FontApplier;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import timber.log.Timber;
import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other screens open it by path and pass the three int
 * extras read in readIntentExtras.
 */
@Route(path = "/mission/MissionProgressRewardActivity")
public class MissionProgressRewardActivity extends BaseActivity {

    // Views
    private RecyclerView recyclerView;
    /**
     * Created in setupViews and filled only by buildRewardList once no request is pending.
     */
    private MilestoneRewardAdapter rewardAdapter;
    /**
     * Only buildRewardList makes this visible, and only when the reward can be claimed; nothing
     * here hides it again.
     */
    private TextView rewardsButton;

    // General data
    private IntKeyMap<PointInformationResponseBean> pointInfoCache = new IntKeyMap<>();
    private IntKeyMap<Integer> storeCountCache = new IntKeyMap<>();   // <Coupon Id, Store Count>
    /**
     * Keyed by coupon id; true when the store search reports all brands. A missing entry counts as
     * false.
     */
    private IntKeyMap<Boolean> allBrandsCache = new IntKeyMap<>();
    /**
     * Keyed by the coupon id read from each returned bean, not by the map key.
     */
    private IntKeyMap<CouponInformationBean> couponInfoCache = new IntKeyMap<>();
    /**
     * Keyed by brand id; rows read it only through the first brand id of each coupon.
     */
    private IntKeyMap<BrandInformationBean> brandInfoCache = new IntKeyMap<>();
    /**
     * One entry per request in flight, named by the class of its callback or provider. Several
     * store searches share one name, and ArrayList.remove(Object) drops a single occurrence, so
     * each add must be paired with exactly one remove or the list never empties and the rows are
     * never built.
     */
    private List<String> pendingRequests = new ArrayList<>();

    // Intent extras
    private int milestoneId;
    private int missionId;
    private int milestoneRewardId;

    // Loaded data
    private MilestoneInformationBean milestoneInfo;
    /**
     * Null unless the user is logged in and the server returned a status for this reward; compared
     * only with "redeemed".
     */
    private String redeemStatus;
    /**
     * Completion count of the target milestone's task; stays 0 when not logged in or not found, so
     * the reward reads as incomplete unless it needs 0 or fewer.
     */
    private int completeCount;


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(IdRes.reward_list);
        rewardsButton = (TextView) findViewById(IdRes.rewards_button);
    }

    /**
     * Finds the mission with missionId in the response, then its milestone with milestoneId, and
     * copies that task's completion count. Only the first match at each level is used; with no
     * match, completeCount keeps its old value.
     */
    private final ApiCallback<MyMissionInformationResponse> missionInfoCallback = new ApiCallback<MyMissionInformationResponse>() {

        private boolean isTargetMission(MyMissionInformationBean mission) {
            return mission.getMission_id() == missionId;
        }

        private boolean isTargetMilestone(MyMissionMilestoneBean milestone) {
            return milestone.getMilestone_id() == milestoneId;
        }

        private void captureCompleteCount(MyMissionMilestoneBean milestone) {
            completeCount = milestone.getTask().getCompleteCountNumeric();
        }

        private void scanMilestones(MyMissionInformationBean mission) {
            ListStream.of(mission.getMilestones())
                    .filter(milestone -> isTargetMilestone(milestone))
                    .findFirst()
                    .ifPresent(milestone -> captureCompleteCount(milestone));
        }

        @Override
        public void onRequestSuccess(MyMissionInformationResponse response) {
            ListStream.of(response.getData())
                    .filter(mission -> isTargetMission(mission))
                    .findFirst()
                    .ifPresent(mission -> scanMilestones(mission));
        }

        // Removes the entry named by apiName and may trigger the build; the success and failure
        // methods leave pendingRequests alone.
        @Override
        public void onRequestDone(String apiName) {
            pendingRequests.remove(apiName);
            finishLoadingIfIdle();
        }

        // Logs, shows the failure dialog and switches the screen to its error state; completeCount
        // keeps whatever value it had.
        @Override
        public void onRequestFailure(boolean isNetworkError, String apiName, String errorMessage) {
            Timber.e("%s#%s", apiName, errorMessage);
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };

    private void loadMission() {
        showProgressDialog();
        // Registered before the call is sent, so the list cannot be empty while this request is
        // outstanding.
        pendingRequests.add(missionInfoCallback.getClass().getName());

        MyMissionInformationBody.Params params = new MyMissionInformationBody.Params(Collections.singletonList(missionId));
        MyMissionInformationBody body = new MyMissionInformationBody(params);
        ApiRequest<MyMissionInformationResponse> request = new ApiRequest<>(mContext, missionInfoCallback);

        MissionAPI.getInstance().myMissionInformation(body, request);
    }

    /**
     * Picks the redeem info whose id equals milestoneId, then the status whose reward id equals
     * milestoneRewardId, and keeps that status string. The first match wins; with none,
     * redeemStatus stays null.
     */
    private final ApiCallback<MyRewardRedeemStatusResponse> redeemStatusCallback = new ApiCallback<MyRewardRedeemStatusResponse>() {

        private boolean isTargetRedeemInfo(MyRewardRedeemInfoBean redeemInfo) {
            return redeemInfo.getId() == milestoneId;
        }

        private boolean isTargetRewardStatus(MyRewardRedeemStatusBean rewardStatus) {
            return rewardStatus.getReward_id() == milestoneRewardId;
        }

        private void captureRedeemStatus(MyRewardRedeemStatusBean rewardStatus) {
            redeemStatus = rewardStatus.getReward_redeem_status();
        }

        private void scanRedeemStatuses(MyRewardRedeemInfoBean redeemInfo) {
            ListStream.of(redeemInfo.getMy_reward_redeem_status())
                    .filter(rewardStatus -> isTargetRewardStatus(rewardStatus))
                    .findFirst()
                    .ifPresent(rewardStatus -> captureRedeemStatus(rewardStatus));
        }

        @Override
        public void onRequestSuccess(MyRewardRedeemStatusResponse response) {
            ListStream.of(response.getData())
                    .filter(redeemInfo -> isTargetRedeemInfo(redeemInfo))
                    .findFirst()
                    .ifPresent(redeemInfo -> scanRedeemStatuses(redeemInfo));
        }

        @Override
        public void onRequestDone(String apiName) {
            pendingRequests.remove(apiName);
            finishLoadingIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String apiName, String errorMessage) {
            Timber.e("%s#%s", apiName, errorMessage);
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };

    private void loadRedeemStatus() {
        showProgressDialog();
        pendingRequests.add(redeemStatusCallback.getClass().getName());

        // Asks for statuses in the "milestone" scope for this milestone only; the response ids are
        // then matched against milestoneId.
        MyRewardRedeemStatusBody.Params params = new MyRewardRedeemStatusBody.Params("milestone", Collections.singletonList(milestoneId));
        MyRewardRedeemStatusBody body = new MyRewardRedeemStatusBody(params);
        ApiRequest<MyRewardRedeemStatusResponse> request = new ApiRequest<>(mContext, redeemStatusCallback);

        MissionAPI.getInstance().myRewardRedeemStatus(body, request);
    }

    /**
     * Loads the milestone through the helper. On success it stores the bean and starts the detail
     * lookups for the reward that matches milestoneRewardId.
     */
    private void loadMilestone() {
        showProgressDialog();
        pendingRequests.add(MilestoneInformationHelper.getInstance().getClass().getName());

        MilestoneInformationHelper.getInstance().getCacheInformation(
                mContext,
                milestoneId,
                true,
                milestoneInformationBean -> {
                    milestoneInfo = milestoneInformationBean;
                    ListStream.of(milestoneInfo.getMilestone_rewards())
                            .filter(reward -> isCurrentRewardMatch(reward))
                            .findFirst()
                            .ifPresent(reward -> loadRewardInfo(reward));
                    // Runs after loadRewardInfo, so the follow-up lookups are already registered
                    // and finishLoadingIfIdle cannot build rows before their data arrives.
                    pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getName());
                    finishLoadingIfIdle();
                },
                (isRelogin, apiName, errorMessage) -> {
                    Timber.e("%s#%s", apiName, errorMessage);
                    Utility.showRequestFailureDialog(mContext, isRelogin, errorMessage);
                    setErrorStatus(true);
                    pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getName());
                    finishLoadingIfIdle();
                }
        );
    }

    /**
     * Sends one store search per coupon id, one batched coupon request and one batched point
     * request. Example: coupons 7 and 9 with point 4 give two store searches, a coupon call with
     * [7, 9] and a point call with {4}.
     */
    private void loadRewardInfo(MilestoneRewardBean reward) {
        List<Integer> couponIds = ListStream.of(reward.getReward_info().getObtain_coupons())
                .map(coupon -> coupon.getCoupon_id())
                .toList();

        List<Integer> pointIds = ListStream.of(reward.getReward_info().getObtain_points())
                .map(point -> point.getPoint_id())
                .toList();

        ListStream.of(couponIds).forEach(couponId -> loadStoreInfo(couponId));
        loadCouponInfo(couponIds);
        loadPointInfo(pointIds);
    }

    private void loadStoreInfo(int couponId) {
        // Without a store provider no search is made, and buildCouponItem falls back to a store
        // count of 0 and not-all-brands.
        if (getStoreProvider() != null) {
            pendingRequests.add(getStoreProvider().getClass().getName());

            getStoreProvider().searchCouponAvailableStore(
                    couponId,
                    results -> {
                        // The store count is the size of the returned store id list. The failure
                        // branch stores nothing, so that coupon falls back to the defaults.
                        storeCountCache.put(couponId, results.getStore_ids().size());
                        allBrandsCache.put(couponId, results.isAll_brands_avaliable());
                        pendingRequests.remove(getStoreProvider().getClass().getName());
                        finishLoadingIfIdle();
                    },
                    (isRelogin, apiName, errorMessage) -> {
                        Utility.showRequestFailureDialog(mContext, isRelogin, errorMessage);
                        pendingRequests.remove(getStoreProvider().getClass().getName());
                        finishLoadingIfIdle();
                    }
            );
        }
    }

    private void loadCouponInfo(List<Integer> couponIds) {
        // With no coupons nothing is registered, so an empty reward does not hold up loading.
        if (getMyCouponInfoProvider() != null && !couponIds.isEmpty()) {
            pendingRequests.add(getMyCouponInfoProvider().getClass().getName());

            getMyCouponInfoProvider().getCouponInformation(
                    couponIds,
                    true,
                    couponMap -> {
                        ListStream.ofMap(couponMap).forEach(e -> couponInfoCache.put(e.getValue().getCoupon_id(), e.getValue()));
                        // Takes the first brand id of each coupon that has any and skips coupons
                        // with none. Example: coupons with brands [3, 5] and [3] give [3, 3].
                        List<Integer> brandIds = ListStream.ofMap(couponMap)
                                .map(Map.Entry::getValue)
                                .filter(couponInfo -> !couponInfo.getBrand_ids().isEmpty())
                                .map(couponInfo -> couponInfo.getBrand_ids().get(0))
                                .toList();

                        // Called before this entry is removed, for the same reason as in
                        // loadMilestone: brand data must be registered before the list can empty.
                        if (!brandIds.isEmpty()) {
                            loadBrandInfo(brandIds);
                        }

                        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
                        finishLoadingIfIdle();
                    },
                    (isRelogin, apiName, errorMessage) -> {
                        Utility.showRequestFailureDialog(mContext, isRelogin, errorMessage);
                        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
                        finishLoadingIfIdle();
                    }
            );
        }
    }

    private void loadBrandInfo(List<Integer> brandIds) {
        if (getBrandInfoProvider() != null && !brandIds.isEmpty()) {
            // Duplicate brand ids are dropped before the request, so [3, 3] is sent as [3].
            List<Integer> noDuplicatedBrandIds = ListStream.of(brandIds).distinct().toList();

            pendingRequests.add(getBrandInfoProvider().getClass().getName());

            getBrandInfoProvider().getBrandInformation(
                    noDuplicatedBrandIds,
                    integerBrandInformationBeanMap -> {
                        // Brand results are cached by their map key.
                        ListStream.ofMap(integerBrandInformationBeanMap).forEach(e -> brandInfoCache.put(e.getKey(), e.getValue()));
                        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
                        finishLoadingIfIdle();
                    }
            );
        }
    }

    private void loadPointInfo(List<Integer> pointIds) {
        if (getPointInfoProvider() != null && !pointIds.isEmpty()) {
            pendingRequests.add(getPointInfoProvider().getClass().getName());

            getPointInfoProvider().getPointInformation(
                    new HashSet<>(pointIds),
                    pointInformationResponseMap -> {
                        ListStream.of(pointInformationResponseMap.entrySet()).forEach(m -> pointInfoCache.put(m.getKey(), m.getValue()));
                        pendingRequests.remove(getPointInfoProvider().getClass().getName());
                        finishLoadingIfIdle();
                    }
            );
        }
    }

    /**
     * Runs each time pendingRequests becomes empty. It assembles rows in this order: header,
     * status, coupon rows, point rows. When the matching reward is absent it leaves the list empty
     * and shows the empty state.
     */
    private void buildRewardList() {
        // Milestone information failed to load; the error status is already shown
        if (milestoneInfo == null) {
            return;
        }

        List<MilestoneRewardListData> rewardDataList = new ArrayList<>();

        // The reward is looked up again by id from the stored milestone, using the same test as
        // isCurrentRewardMatch.
        MilestoneRewardBean reward = ListStream.of(milestoneInfo.getMilestone_rewards())
                .filter(r -> r.getMilestone_reward_id() == milestoneRewardId)
                .findFirst()
                .orElse(null);

        if (reward != null) {
            // Reward progress header
            MilestoneRewardListData headerData = new MilestoneRewardListData(1);
            headerData.setTitle(
                    AppUtils.highlightText(
                            ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_text_emphasize")),
                            reward.getComplete_count(),
                            getString(AppSettings.getInstance().getStringId("missionprogressreward_milestonerewardprogress"), reward.getComplete_count()),
                            false
                    )
            );
            rewardDataList.add(headerData);

            // Progress status
            MilestoneRewardListData progressStatusData = new MilestoneRewardListData(2);
            progressStatusData.setTitle(
                    getString(
                            (completeCount >= reward.getCompleteCountNumeric())
                                    ? AppSettings.getInstance().getStringId("missionprogressreward_progresscompleted")
                                    : AppSettings.getInstance().getStringId("missionprogressreward_progressincompleted")
                    )
            );
            rewardDataList.add(progressStatusData);

            // Rewards
            List<MilestoneRewardListData> couponRewards = ListStream.of(reward.getReward_info().getObtain_coupons())
                    .map(coupon -> buildCouponItem(reward, coupon))
                    .toList();

            // One formatter, with its pattern taken from a string resource, is shared by every
            // point row in this build.
            SimpleDateFormat sdf = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("missionprogressreward_pointusagedurationdatetimeformat")));
            List<MilestoneRewardListData> pointRewards = ListStream.of(reward.getReward_info().getObtain_points())
                    .map(point -> buildPointItem(reward, sdf, point))
                    .toList();

            rewardDataList.addAll(couponRewards);
            rewardDataList.addAll(pointRewards);

            // Reward button
            if (completeCount >= reward.getCompleteCountNumeric()
                    && !TextUtils.equals(redeemStatus, "redeemed")
                    && (!reward.isHas_reward_limit() || (reward.isHas_reward_limit() && reward.isReward_stock()))) {
                rewardsButton.setVisibility(View.VISIBLE);
            }
        }

        // Reached with an empty list only when the reward id was not found in the milestone.
        if (rewardDataList.isEmpty()) {
            setEmptyStatus(true);
        } else {
            setEmptyStatus(false);
            rewardAdapter.addAll(rewardDataList);
        }
    }

    private boolean isCurrentRewardMatch(MilestoneRewardBean reward) {
        return reward.getMilestone_reward_id() == milestoneRewardId;
    }

    /**
     * Builds a type-3 row with ticket type 1. Redeem, limit, stock and completion flags are always
     * set, while id, title, duration and description are filled only when the coupon's info was
     * loaded.
     */
    private MilestoneRewardListData buildCouponItem(MilestoneRewardBean reward, MissionObtainCouponBean coupon) {
        CouponInformationBean couponInfo = couponInfoCache.get(coupon.getCoupon_id());
        MilestoneRewardListData data = new MilestoneRewardListData(3);
        data.setTicketType(1);
        data.setRedeemStatus(redeemStatus);
        data.setHasLimit(reward.isHas_reward_limit());
        data.setRewardStock(reward.isReward_stock());
        data.setComplete(completeCount >= reward.getCompleteCountNumeric());

        if (couponInfo != null) {
            data.setId(couponInfo.getCoupon_id());
            data.setTitle(couponInfo.getTitle());
            data.setUsageDuration(getString(AppSettings.getInstance().getStringId("missionprogressreward_couponusageduration"), couponInfo.getDuration()));

            // Set usage description if not fun ticket type
            if (!couponInfo.isFunTicket()) {
                if (!couponInfo.getBrand_ids().isEmpty()) {
                    // Only the coupon's first brand is shown, matching the single brand id
                    // requested per coupon in loadCouponInfo.
                    BrandInformationBean brandInfo = brandInfoCache.get(couponInfo.getBrand_ids().get(0));
                    if (brandInfo != null) {
                        data.setBrandId(brandInfo.getBrand_id());
                        data.setBrandName(brandInfo.getTitle());
                        data.setBrandImageUrl(brandInfo.getFeature_image_small().getUrl());
                    }
                }

                String desc;
                // The null check avoids unboxing a missing entry, which happens when the store
                // search failed or was never run.
                boolean isAllBrands = allBrandsCache.get(couponInfo.getCoupon_id()) != null && allBrandsCache.get(couponInfo.getCoupon_id());
                if (isAllBrands) {
                    // The all-brands text takes only the coupon amount; the other text also takes
                    // the store count as a string.
                    desc = getString(AppSettings.getInstance().getStringId("missionprogressreward_couponusagedescriptionallbrands"), coupon.getAmount());
                } else {
                    Integer storeCount = storeCountCache.get(couponInfo.getCoupon_id());
                    if (storeCount == null) {
                        // A missing store count is shown as 0, for example "0" stores when the
                        // search failed.
                        storeCount = 0;
                    }

                    desc = getString(AppSettings.getInstance().getStringId("missionprogressreward_couponusagedescription"), String.valueOf(storeCount), coupon.getAmount());
                }
                data.setDescription(desc);
            }
        }

        return data;
    }

    /**
     * Builds a type-3 row with ticket type 2. The title combines the point's title and this
     * reward's amount, and the duration comes from the point's circulate end datetime formatted
     * with the shared sdf.
     */
    private MilestoneRewardListData buildPointItem(MilestoneRewardBean reward, SimpleDateFormat sdf, MissionObtainPointBean point) {
        PointInformationResponseBean pointInfo = pointInfoCache.get(point.getPoint_id());
        MilestoneRewardListData data = new MilestoneRewardListData(3);
        data.setTicketType(2);
        data.setRedeemStatus(redeemStatus);
        data.setHasLimit(reward.isHas_reward_limit());
        data.setRewardStock(reward.isReward_stock());
        data.setComplete(completeCount >= reward.getCompleteCountNumeric());

        if (pointInfo != null) {
            data.setId(pointInfo.getPoint_id());
            data.setTitle(getString(AppSettings.getInstance().getStringId("missionprogressreward_pointamount"), pointInfo.getTitle(), point.getAmount()));
            data.setImageUrl(pointInfo.getFeature_image().getUrl());

            // Despite the variable's name, the value is the circulate end datetime.
            String pointUsageStartDate = Utility.getDisplayDateFromResponse(mContext, pointInfo.getPoint_circulate_end_datetime(), sdf);
            String usageDuration = getString(AppSettings.getInstance().getStringId("missionprogressreward_pointusageduration"), pointUsageStartDate);
            // When the point hides its duration, the date text is replaced by the normal-point
            // string.
            String finalUsageDuration = pointInfo.isHide_duration() ? getString(AppSettings.getInstance().getStringId("missionprogressreward_normalpoint")) : usageDuration;
            data.setUsageDuration(finalUsageDuration);
        }

        return data;
    }

    /**
     * Has to run before any load completes, because buildRewardList uses rewardAdapter and
     * rewardsButton.
     */
    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("missionprogressreward_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_reward_list_empty_n"), getString(AppSettings.getInstance().getStringId("missiontaskreward_empty")));

        FontApplier.apply(rewardsButton);
        rewardsButton.setText(AppSettings.getInstance().getStringId("missionprogressreward_b_rewards"));
        rewardsButton.setOnClickListener(view -> onRewardsButtonClicked(view));

        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, manager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());

        rewardAdapter = new MilestoneRewardAdapter(mContext);
        rewardAdapter.setFooterState(false);
        rewardAdapter.setOnRewardClickListener(data -> onRewardItemClicked(data));
        recyclerView.setAdapter(rewardAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Coupon rows always open coupon detail with the row id. Point rows open point detail only
     * when already redeemed, and any other ticket type does nothing.
     */
    private void onRewardItemClicked(MilestoneRewardListData data) {
        if (data.getTicketType() == 1) {
            ARouter.getInstance()
                    .build(getString(StringRes.route_coupon_detail))
                    .withInt("coupon_detail_coupon_id", data.getId())
                    .navigation(mContext);
        }
        if (data.getTicketType() == 2) {
            if (TextUtils.equals(data.getRedeemStatus(), "redeemed")) {
                ARouter.getInstance()
                        .build(getString(StringRes.route_my_point_detail))
                        .withInt("my_point_detail_point_id", data.getId())
                        .navigation(mContext);
            }
        }
    }

    private void onRewardsButtonClicked(View view) {
        openRewardList();
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activity_mission_progress_reward;
    }

    /**
     * initViews comes before setupViews, which needs the views, and readIntentExtras comes before
     * checkLoginAndLoad, whose requests use the ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        readIntentExtras();
        setupViews();
        checkLoginAndLoad();
    }

    /**
     * onStart registers a LoginChecker entry and onFinish removes it. A logged-in user triggers
     * three loads; a user who is not logged in only loads the milestone, so redeemStatus stays
     * null and completeCount stays 0.
     */
    private void checkLoginAndLoad() {
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStateNonLogin() {
                loadMilestone();
            }

            @Override
            public void onStateLogin() {
                loadRedeemStatus();
                loadMission();
                loadMilestone();
            }

            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add(LoginChecker.class.getName());
            }

            @Override
            public void onFinish() {
                pendingRequests.remove(LoginChecker.class.getName());
                finishLoadingIfIdle();
            }
        });
    }

    /**
     * Called after every removal. When nothing is pending it builds the rows and dismisses the
     * progress dialog.
     */
    private void finishLoadingIfIdle() {
        if (pendingRequests.isEmpty()) {
            buildRewardList();
            dismissProgressDialog();
        }
    }

    /**
     * Extras that are missing leave the matching id at 0, which then matches only entries whose id
     * is 0.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            missionId = getIntent().getExtras().getInt("mission_progress_reward_mission_id");
            milestoneId = getIntent().getExtras().getInt("mission_progress_reward_milestone_id");
            milestoneRewardId = getIntent().getExtras().getInt("mission_progress_reward_milestone_reward_id");
        }
    }

    /**
     * Opens the reward list route without extras; reached from the rewards button.
     */
    public void openRewardList() {
        ARouter.getInstance()
                .build(getString(StringRes.route_reward_list))
                .navigation(mContext);
    }
}
