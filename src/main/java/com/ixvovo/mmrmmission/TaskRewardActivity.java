/*
 * Shows the coupon and point rewards of the tasks for a list of task types passed in the intent.
 * onCreate reads the extras, sets up the list and sends one task-information request per type.
 * Each successful response is kept by type and starts follow-up requests for point details, coupon
 * details (which in turn ask for brand details) and each coupon's stores, whose results fill
 * id-keyed caches. Every outstanding request holds an entry in pendingRequests; each completion
 * removes one and calls onAllRequestsDone, which builds the whole list from the responses and
 * caches once that list is empty.
 */
package com.ixvovo.mmrmmission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainCouponBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainPointBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionRewardInfoBean;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmmission.model.local.TaskRewardListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import mission.list.TaskRewardAdapter;
import collection.LiveDataObserver;
import config.AppConfig;
import settings.AppSettings;
import stream.ListStream;
import timber.log.Timber;
import utils.AppUtils;

/**
 * Opened through the route path below; it reads the task_reward_title and task_reward_type_list
 * extras.
 */
@Route(path = "/mission/TaskRewardActivity")
public class TaskRewardActivity extends BaseActivity {
    // View
    private RecyclerView recyclerView;

    // Adapter
    private TaskRewardAdapter adapter;

    /**
     * Latest non-empty response for each task type; showRewardList reads it in taskTypes order.
     */
    private Map<String, TaskInformationResponse> taskInfoResponses = new HashMap<>();
    /**
     * These caches are read and written with get and put, keyed by point, coupon or brand id, and
     * only the follow-up requests fill them.
     */
    private LiveDataObserver<PointInformationResponseBean> pointInfoCache = new LiveDataObserver<>();
    private LiveDataObserver<Integer> storeCountCache = new LiveDataObserver<>();
    private LiveDataObserver<Boolean> allBrandsCache = new LiveDataObserver<>();
    private LiveDataObserver<CouponInformationBean> couponInfoCache = new LiveDataObserver<>();
    private LiveDataObserver<BrandInformationBean> brandInfoCache = new LiveDataObserver<>();

    private String taskRewardTitle;
    /**
     * Stays empty when the type-list extra is missing or blank, in which case fetchAllTasks sends
     * nothing.
     */
    private List<String> taskTypes = new ArrayList<>();

    // If there is any component in the container,
    // we think there is a request waiting for callback
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_task_reward;
    }

    /**
     * Order matters: views must be bound before setupViews uses recyclerView, and taskTypes must
     * be read before fetchAllTasks iterates it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        setupViews();
        fetchAllTasks();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rv_reward_list);
    }

    /**
     * The type list arrives as one string that AppUtils.parseList turns into a list of strings.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            taskRewardTitle = getIntent().getExtras().getString("task_reward_title");
            String typeList = getIntent().getExtras().getString("task_reward_type_list");
            Timber.d(typeList);
            if (!TextUtils.isEmpty(typeList)) {
                taskTypes = AppUtils.parseList(typeList, String.class);
            }
        }
    }

    /**
     * The title replaces the navigation title only when present. The footer is turned off, and
     * rows are separated by the divider drawable from AppConfig.
     */
    private void setupViews() {
        if (!TextUtils.isEmpty(taskRewardTitle)) {
            setNavTitleText(taskRewardTitle);
        }
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_close_std_n"), this::onCloseClicked);
        setOnErrorViewClickListener(this::onErrorRetryClicked);
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_reward_list_empty_n"), getString(AppSettings.getInstance().getStringId("missiontaskreward_empty")));


        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, manager.getOrientation());
        itemDecoration.setDrawable(AppConfig.getInstance().getListDivider());
        adapter = new TaskRewardAdapter(mContext);
        adapter.setFooterState(false);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    /**
     * A fresh adapter drops the rows already shown before all task types are requested again.
     * Responses and cache entries from the earlier attempt stay until new results replace them.
     */
    private void onErrorRetryClicked(View v) {
        adapter = new TaskRewardAdapter(mContext);
        adapter.setFooterState(false);
        recyclerView.setAdapter(adapter);
        fetchAllTasks();
    }

    /**
     * Builds the rows in taskTypes order. Each type with a non-empty response gets a header titled
     * with its first task, the reward rows of every task, then a separator. For example, types A
     * and B with one rewarded task each give header A, A's rows, separator, header B, B's rows,
     * and the final separator is dropped below.
     */
    private void showRewardList() {
        List<TaskRewardListData> itemData = new ArrayList<>();
        ListStream.of(taskTypes).forEach(taskType -> {
            TaskInformationResponse response = taskInfoResponses.get(taskType);
            if (response != null && !response.isEmpty()) {
                // Add task title header item (view type 1)
                TaskRewardListData headerData = new TaskRewardListData(1);
                headerData.setTitle(response.getData().get(0).getTitle());
                itemData.add(headerData);

                ListStream.of(response.getData())
                        .forEach(bean -> ListStream.of(buildRewardItems(bean)).forEach(itemData::add));

                // Separator item after each task (view type 4)
                itemData.add(new TaskRewardListData(4));
            }
        });
        // When no type produced rows, the empty view configured in setupViews is shown instead.
        if (itemData.isEmpty()) {
            setEmptyStatus(true);
        } else {
            setEmptyStatus(false);
            // No separator after the last task
            if (itemData.get(itemData.size() - 1).getViewType() == 4) {
                itemData.remove(itemData.size() - 1);
            }
            adapter.addAll(itemData);
        }
    }

    /**
     * Returns nothing for a task whose reward info has neither coupons nor points. Otherwise it
     * gives an optional description row, then one row per coupon and per point whose details
     * reached the caches; rewards whose details are missing are left out rather than shown blank.
     */
    private List<TaskRewardListData> buildRewardItems(TaskInformationBean info) {
        List<TaskRewardListData> dataList = new ArrayList<>();
                    MissionRewardInfoBean rewardInfo = info.getReward_info();
                    if (!rewardInfo.getObtain_coupons().isEmpty() || !rewardInfo.getObtain_points().isEmpty()) {
                        if (!TextUtils.isEmpty(info.getDescription())) {
                            // Description item (view type 2)
                            TaskRewardListData descriptionData = new TaskRewardListData(2);
                            descriptionData.setTitle(info.getDescription());
                            dataList.add(descriptionData);
                        }

                        dataList.addAll(ListStream
                                .of(rewardInfo.getObtain_coupons())
                                .map(this::getCachedCoupon)
                                .filter(couponInfo -> couponInfo != null)
                                .map(this::buildCouponItem)
                                .toList());

                        // One date format, built from a string resource, serves every point row of
                        // this task.
                        SimpleDateFormat format = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("missiontaskreward_pointusagedurationdatetimeformat")));
                        dataList.addAll(ListStream.of(rewardInfo.getObtain_points())
                                .filter(this::hasCachedPoint)
                                .map(pointInfo -> buildPointItem(format, pointInfo)).toList());
                    }
        return dataList;
    }

    /**
     * The title combines the cached point title with the reward amount. The usage text is the
     * normal-point label when the point hides its duration, otherwise the circulation end date in
     * the given format. With nothing cached, the row keeps only its view type; buildRewardItems
     * filters such points out first.
     */
    private TaskRewardListData buildPointItem(SimpleDateFormat format, MissionObtainPointBean pointInfo) {
        PointInformationResponseBean cached = pointInfoCache.get(pointInfo.getPoint_id());
        // Reward item (view type 3)
        TaskRewardListData rewardData = new TaskRewardListData(3);
        if (cached != null) {
            rewardData.setTitle(getString(AppSettings.getInstance().getStringId("missiontaskreward_pointamount"), cached.getTitle(), pointInfo.getAmount()));
            rewardData.setImageUrl(cached.getFeature_image().getUrl());
            String dateText = Utility.getDisplayDateFromResponse(mContext, cached.getPoint_circulate_end_datetime(), format);
            String dateTextTitle = getString(AppSettings.getInstance().getStringId("missiontaskreward_pointusageduration"), dateText);
            rewardData.setUsageDuration(cached.isHide_duration() ? getString(AppSettings.getInstance().getStringId("missiontaskreward_normalpoint")) : dateTextTitle);
        }
        return rewardData;
    }

    /**
     * Used as the filter that drops points whose details have not arrived.
     */
    private boolean hasCachedPoint(MissionObtainPointBean pointInfo) {
        return pointInfoCache.get(pointInfo.getPoint_id()) != null;
    }

    /**
     * Every coupon row gets a title, usage duration and image. Fun tickets stop there, while other
     * coupons also get a store description and, when cached, the brand of their first brand id.
     */
    private TaskRewardListData buildCouponItem(CouponInformationBean couponInfo) {
        // Reward item (view type 3)
        TaskRewardListData rewardData = new TaskRewardListData(3);
        rewardData.setTitle(couponInfo.getTitle());

        rewardData.setUsageDuration(getString(AppSettings.getInstance().getStringId("missiontaskreward_couponusageduration"), couponInfo.getDuration()));
        rewardData.setImageUrl(couponInfo.getFeature_image().getUrl());

        if (!couponInfo.isFunTicket()) {
            Boolean allBrandsAvaliable = allBrandsCache.get(couponInfo.getCoupon_id());
            String description;
            // The all-brands text wins only when the flag is cached and true; a missing flag falls
            // through to the store-count text.
            if (allBrandsAvaliable != null && allBrandsAvaliable) {
                description = getString(AppSettings.getInstance().getStringId("missiontaskreward_couponusagedescriptionallbrands"), couponInfo.getTotal());
            } else {
                // A coupon whose store search has not stored a count counts as 0 stores. For
                // example, 3 cached store ids and a total of 5 fill the store-count text with "3"
                // and 5.
                Integer storeCount = storeCountCache.get(couponInfo.getCoupon_id());
                if (storeCount == null) {
                    storeCount = 0;
                }

                description = getString(AppSettings.getInstance().getStringId("missiontaskreward_couponusagedescription"), String.valueOf(storeCount), couponInfo.getTotal());
            }

            rewardData.setDescription(description);

            if (!couponInfo.getBrand_ids().isEmpty()) {
                BrandInformationBean brandInfo = brandInfoCache.get(couponInfo.getBrand_ids().get(0));

                if (brandInfo != null) {
                    rewardData.setBrandName(brandInfo.getTitle());
                    rewardData.setBrandImageUrl(brandInfo.getFeature_image_small().getUrl());
                }
            }
        }

        return rewardData;
    }

    /**
     * Returns null when the coupon's details were not fetched; buildRewardItems filters those out.
     */
    private CouponInformationBean getCachedCoupon(MissionObtainCouponBean obtainCouponInfo) {
        return couponInfoCache.get(obtainCouponInfo.getCoupon_id());
    }

    private void fetchAllTasks() {
        ListStream.of(taskTypes).forEach(this::fetchTaskInformation);
    }

    /**
     * Asks for full information on the tasks of one type. The type itself is the pending key, so
     * it stays pending until onRequestDone removes it. Each type opens the progress dialog, which
     * is dismissed only once all pending work ends.
     */
    private void fetchTaskInformation(String taskType) {
        TaskInformationBody.Params params = new TaskInformationBody.Params();
        params.setQuery("task_type");
        params.setTask_type(taskType);
        params.setFull_info(true);
        TaskInformationBody body = new TaskInformationBody(params);

        showProgressDialog();
        pendingRequests.add(taskType);
        MissionAPI.getInstance().taskInformation(body, new ApiRequest<>(mContext, new ApiCallback<TaskInformationResponse>() {
            @Override
            public void onRequestSuccess(TaskInformationResponse response) {
                // Empty responses are not stored, so such types add no rows.
                if (!response.isEmpty()) {
                    taskInfoResponses.put(taskType, response);

                    // Collects the point ids of every task in this response, repeats included;
                    // requestPointInfo removes the repeats.
                    List<Integer> pointIds = ListStream.of(response.getData())
                            .flatMap(bean -> ListStream.of(bean.getReward_info().getObtain_points()))
                            .flatMap(bean -> ListStream.ofItems(bean.getPoint_id())).toList();
                    requestPointInfo(pointIds);

                    // Coupon ids are gathered the same way; the coupon details come in one batch,
                    // and each coupon gets its own store search.
                    List<Integer> couponIds = ListStream.of(response.getData())
                            .flatMap(bean -> ListStream.of(bean.getReward_info().getObtain_coupons()))
                            .flatMap(bean -> ListStream.ofItems(bean.getCoupon_id()))
                            .toList();

                    if (!couponIds.isEmpty()) {
                        requestCouponInfo(couponIds);

                        // Each store search adds the same provider class name to pendingRequests.
                        // Because List.remove drops one occurrence per completion, two coupons
                        // mean two entries, and the list empties only after both searches return.
                        ListStream.of(couponIds).forEach(this::requestStoresFor);
                    }
                }
            }

            @Override
            public void onRequestDone(String logMessage) {
                // Removing the type key before checking lets the list appear when this was the
                // last outstanding request.
                pendingRequests.remove(taskType);
                onAllRequestsDone();
            }

            private void requestStoresFor(Integer couponId) {
                requestCouponAvailableStores(couponId);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String logMessage, String displayMessage) {
                // Switches the screen to its error view, whose click handler retries all types.
                setErrorStatus(true);
                Utility.showRequestFailureDialog(mContext, isNetworkError, displayMessage);
            }
        }));
    }

    /**
     * Runs after each completion. Rows are built and the dialog dismissed only when no entry
     * remains, so partial results are not shown.
     */
    private void onAllRequestsDone() {
        if (pendingRequests.isEmpty()) {
            showRewardList();
            dismissProgressDialog();
        }
    }

    /**
     * Skipped when there is no point provider or no ids; the set removes repeated ids before the
     * request. Results go into pointInfoCache keyed by point id.
     */
    private void requestPointInfo(List<Integer> pointIds) {
        if (getPointInfoProvider() != null && !pointIds.isEmpty()) {
            pendingRequests.add(getPointInfoProvider().getClass().getName());

            getPointInfoProvider().getPointInformation(new HashSet<>(pointIds), points -> {
                ListStream.of(points.entrySet()).forEach(e -> pointInfoCache.put(e.getKey(), e.getValue()));

                pendingRequests.remove(getPointInfoProvider().getClass().getName());
                onAllRequestsDone();
            });
        }
    }

    /**
     * Skipped without a coupon provider. Success caches each coupon by its own coupon id and asks
     * for the brand of each coupon's first brand id.
     */
    private void requestCouponInfo(List<Integer> couponIds) {
        if (getMyCouponInfoProvider() != null && !couponIds.isEmpty()) {
            pendingRequests.add(getMyCouponInfoProvider().getClass().getName());

            getMyCouponInfoProvider().getCouponInformation(
                    couponIds,
                    false,
                    result -> {
                        ListStream.ofMap(result).forEach(couponId -> couponInfoCache.put(couponId.getValue().getCoupon_id(), couponId.getValue()));
                        List<Integer> brandIds = ListStream.ofMap(result).map(Map.Entry::getValue)
                                .filter(couponInformationBean -> !couponInformationBean.getBrand_ids().isEmpty())
                                .map(couponInformationBean -> couponInformationBean.getBrand_ids().get(0)).toList();
                        if (!brandIds.isEmpty()) {
                            // requestBrandInfo adds its key before this coupon key is removed
                            // below, so the pending list cannot empty, and the rows cannot be
                            // built, before brand details arrive.
                            requestBrandInfo(brandIds);
                        }

                        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
                        onAllRequestsDone();
                    },
                    (httpFailure, logMessage, displayMessage) -> {
                        // On failure the key is still removed, so the list can still be shown,
                        // only without these coupons.
                        Utility.showRequestFailureDialog(mContext, httpFailure, displayMessage);

                        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
                        onAllRequestsDone();
                    });
        }
    }

    /**
     * Requests each brand id once. Without a brand provider, nothing is added to pendingRequests
     * and the brand fields of coupon rows stay unset.
     */
    private void requestBrandInfo(List<Integer> brandIds) {
        if (getBrandInfoProvider() != null) {
            List<Integer> queryParams = ListStream.of(brandIds).distinct().toList();

            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(queryParams, (result) -> {
                ListStream.ofMap(result).forEach(e -> brandInfoCache.put(e.getKey(), e.getValue()));

                pendingRequests.remove(getBrandInfoProvider().getClass().getName());
                onAllRequestsDone();
            });
        }
    }

    /**
     * Caches the number of stores where the coupon can be used and whether all brands accept it,
     * both keyed by coupon id. Failure leaves both unset, which buildCouponItem treats as 0 stores
     * and not all brands.
     */
    private void requestCouponAvailableStores(int couponId) {
        if (getStoreProvider() != null) {
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId, couponStores -> {
                        storeCountCache.put(couponId, couponStores.getStore_ids().size());
                        allBrandsCache.put(couponId, couponStores.isAll_brands_avaliable());

                        pendingRequests.remove(getStoreProvider().getClass().getName());
                        onAllRequestsDone();
                    },
                    (httpFailure, logMessage, displayMessage) -> {
                        Utility.showRequestFailureDialog(mContext, httpFailure, displayMessage);

                        pendingRequests.remove(getStoreProvider().getClass().getName());
                        onAllRequestsDone();
                    });
        }
    }
}
