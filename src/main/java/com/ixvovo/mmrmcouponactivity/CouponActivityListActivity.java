/*
 * Shows a paged, filterable list of coupon activities and lets the user open one, redeem it, or
 * add an unopened one to the calendar. A refresh first loads the redeem types (and, when logged
 * in, the point switcher data), then the brand list, then a page of activity ids, then details for
 * those ids plus the point and brand information the details reference. Each outstanding request
 * is tracked by a string tag in pendingRequests. Each completion removes its tag and calls
 * onLoadFinished, which rebuilds the filter drawer and appends the queued activities to the
 * adapter only once that list is empty. loadPage refuses to start while any tag is outstanding, so
 * a new refresh, filter or page is never started over an unfinished one.
 */
package com.ixvovo.mmrmcouponactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationResponse;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchCouponActivity;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityController;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityListPointSwitcherContentHelper;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityModuleEventHelper;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityRedeemHelper;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityTypeBean;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityTypeResponse;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityPointSwitchContentListener;
import com.ixvovo.mmrmcouponactivity.model.local.PointSwitcherDataBean;
import com.ixvovo.mmrmcouponactivity.network.CouponActivityAPI;
import com.ixvovo.mmrmcouponactivity.widget.CouponListToolbar;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import config.AppConfig;
import app.util.text.FormatUtils;
import font.FontApplier;
import marquee.PointMarqueeBuilder;
import settings.AppSettings;
import stream.ListStream;
import timber.log.Timber;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 活動優惠列表頁
 */

@Route(path = "/couponactivity/CouponActivityListActivity")
public class CouponActivityListActivity extends BaseActivity{

    /** 載入狀態 */
    private static final int LOAD_MODE_REFRESH = 11;
    /**
     * Load modes: REFRESH reloads types, brands and the first page from offset 0. LOAD_MORE
     * fetches the next page at the current offset. FILTER reruns the search from offset 0 with the
     * drawer's params. END is set by searchCallback when a response's next offset does not
     * advance, and it stops onLoadMore.
     */
    private static final int LOAD_MODE_LOAD_MORE = 12;
    private static final int LOAD_MODE_END = 13;
    private static final int LOAD_MODE_FILTER = 14;
    /** 檢視模式 */
    private static final int VIEW_MODE_BIG_CARD = 103;
    /**
     * These view mode numbers double as the toolbar switch ids, the drawer's view mode option ids
     * (see fillViewModeOptions) and the adapter's mode, so all three must keep using the same
     * values. The string forms match the default view mode setting.
     */
    private static final int VIEW_MODE_LIST = 104;
    private static final String VIEW_MODE_BIG_CARD_STR = "card";
    private static final String VIEW_MODE_LIST_STR = "list";
    /** 優惠類型 */
    private static final String STATUS_FREE = "free";
    /**
     * Compared with getRedeem_type() of the type beans; STATUS_POINT also picks which bean
     * supplies pointIds and externalPointIds.
     */
    private static final String STATUS_POINT = "point";
    private static final String STATUS_REDEEM_CODE = "redeem_code";
    /** 活動狀態 */
    private static final String ACTIVITY_STATUS_OPENING = "opening";
    /**
     * Only these two statuses react to taps: opening allows redeem and opens the detail page,
     * while unopened offers a calendar entry.
     */
    private static final String ACTIVITY_STATUS_UNOPENED = "unopened";
    /** 篩選項目 */
    private static final int SEARCH_ITEM_BRAND = 1;
    /**
     * Item ids of the SearchItemBean entries in searchData that applyFilterResult fills with
     * options; other items keep what settings gave them.
     */
    private static final int SEARCH_ITEM_COUPON_REDEEM_TYPE = 3;
    private static final int SEARCH_ITEM_VIEW_MODE = 7;

    /**
     * Created in initRedeemHelper, before initSearchDrawer's listener can hide or show it.
     */
    private FloatingButtonHelper floatingButton;
    /** 檢視清單模式,點數品牌清單與component */
    private CouponListToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView expiredCouponButton;
    private SwipeRefreshLayout swipeRefresh;
    /** recyclerView - 顯示列表項目用的adapter */
    private CouponActivityListAdapter adapter;
    /**
     * Reset in loadPage on refresh and filter, so page counting restarts with the new list.
     */
    private EndlessScrollListener scrollListener;
    /** 篩選功能component */
    private SearchDrawer searchDrawer;
    /** 儲存Filter資訊 */
    private SearchCouponActivity searchData;
    private CouponActivityRedeemHelper redeemHelper;
    /** 儲存參加活動所要的資料*/
    private CouponActivityData pendingRedeemData;
    /** 等待紀錄重新登入,是否執行參加活動 */
    private boolean loginPending;
    /**
     * Point details keyed by point id. Filled by putAll from the point info provider and passed
     * whole to both the adapter and redeemHelper, so rows and redeem checks see the same data.
     */
    private Map<Integer, PointInformationResponseBean> pointInfoMap = new HashMap<>();
    private Map<Integer, PointInformationResponseBean> externalPointInfoMap = new HashMap<>();
    /**
     * Brand details keyed by brand id; they supply row brand titles and images and the drawer's
     * brand options.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    /**
     * Activity details keyed by activity id. informationCallback fills it and
     * buildCouponActivityData reads it when rows are built.
     */
    private SparseArrayCompat<CouponActivityInformationBean> couponActivityInfoMap = new SparseArrayCompat<>();
    /**
     * Distinct brand ids from the latest brand search. Its size decides in onOkClick whether a
     * brand selection means all brands.
     */
    private List<Integer> brandIds = new ArrayList<>();
    /**
     * Point ids of the first point-type entry in briefTypes. Point ids found in activity details
     * are requested only if they appear here.
     */
    private Set<Integer> pointIds = new HashSet<>();
    private Set<Integer> externalPointIds = new HashSet<>();

    /** 紀錄回應後的系統時間 */
    private String systemDatetime;
    /** 分頁拉取資料用 */
    private int offset;
    /** 紀錄目前載入狀態 */
    private int loadMode;
    /** 紀錄目前下拉動作 */
    private boolean refreshPending;
    /**
     * Redeem type entries from the brief type request. Cleared on refresh, they build the default
     * search params and the drawer's type options.
     */
    private List<BriefCouponActivityTypeBean> briefTypes = new ArrayList<>();
    /**
     * Latest point switcher list, shown by the toolbar and read by the point marquee.
     */
    private List<PointSwitcherDataBean> pointSwitcherList = new ArrayList<>();
    /**
     * Activity ids from search responses that are waiting for their details; onLoadFinished turns
     * them into rows and clears the list.
     */
    private List<Integer> pendingActivityIds = new ArrayList<>();
    /** 紀錄目前執行狀態 */
    private List<String> pendingRequests = new ArrayList<>();
    /** Filter的篩選參數 */
    private SearchCouponActivityBody.Params searchParams;


    /** 搜尋活動回復 */
    private ApiCallback<SearchCouponActivityResponse> searchCallback = new ApiCallback<SearchCouponActivityResponse>() {

        // Receives a page of activity ids. A next offset that does not move past the current one
        // ends paging. For example, offset 0 with next 20 keeps loading and moves the offset to
        // 20; a later response with next 20 at offset 20 sets LOAD_MODE_END and marks the
        // adapter's end.
        @Override public void onRequestSuccess(SearchCouponActivityResponse result) {
            /**清搭狀態頁*/
            setErrorStatus(false);
            /** 設置執行狀態 */
            if (result.getNext() <= offset) {
                loadMode = LOAD_MODE_END;
                adapter.setEndReached(true);
            } else {
                loadMode = LOAD_MODE_LOAD_MORE;
                offset = result.getNext();
            }
            /** 清單資料 - 分頁的顯示處理 */
            if (!result.isEmpty()) {
                // Ids are queued in pendingActivityIds rather than shown now, because their rows
                // need the details that loadCouponActivityInformation fetches. That request adds
                // its own tag, so onLoadFinished waits for it.
                setEmptyStatus(false);
                systemDatetime = result.getData().getSystem_datetime();
                pendingActivityIds.addAll(result.getData().getCoupon_activity_ids());
                loadCouponActivityInformation(result.getData().getCoupon_activity_ids());
            } else if (adapter.getDataList().size() == 0 && loadMode == LOAD_MODE_END) {
                // The empty view appears only when no rows exist and no further page will come;
                // rows from earlier pages keep the list visible.
                setEmptyStatus(true);
            }
        }

        // pendingRequests drains only if requestTag equals the class name that
        // searchCouponActivities added. List.remove drops just one matching entry.
        @Override public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onLoadFinished();
        }

        // A failure only shows the dialog and the error view; removing the tag is left to
        // onRequestDone.
        @Override public void onRequestFailure(boolean isNetworkError, String requestTag, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };


    /** 取得活動資訊回復 */
    private ApiCallback<CouponActivityInformationResponse> informationCallback = new ApiCallback<CouponActivityInformationResponse>() {
        @Override
        public void onRequestSuccess(CouponActivityInformationResponse result) {
            /**清搭狀態頁*/
            setErrorStatus(false);
            // Each returned activity is cached by id before the lookups below, so rows can be
            // built once the remaining requests finish.
            ListStream.from(result.getData()).forEach(this::cacheCouponActivityInfo);

            /** 分類Id: 以點數類型分 */
            Set<Integer> pointIds = new HashSet<>();
            // These local sets shadow the fields of the same names. Only the helper methods below
            // read the fields, which keeps just the ids already listed by the point-type entry in
            // briefTypes.
            Set<Integer> externalPointIds = new HashSet<>();
            ListStream.from(result.getData()).map(CouponActivityInformationBean::getPoint_condition)
                    .forEach(data -> collectPointIds(pointIds, data));
            ListStream.from(result.getData()).map(CouponActivityInformationBean::getExternal_point_condition)
                    .forEach(data -> collectExternalPointIds(externalPointIds, data));

            // Both requests may add the same provider class name. Each completion removes one
            // copy, so onLoadFinished waits for both: two adds give two entries, the first
            // callback leaves one, and the second empties the list.
            if (!pointIds.isEmpty() && getPointInfoProvider() != null) {
                pendingRequests.add(getPointInfoProvider().getClass().getName());
                getPointInfoProvider().getPointInformation(pointIds, this::onPointInfoLoaded);
            }
            if (!externalPointIds.isEmpty() && getPointInfoProvider() != null) {
                pendingRequests.add(getPointInfoProvider().getClass().getName());
                getPointInfoProvider().getExternalPointInformation(externalPointIds, this::onExternalPointInfoLoaded);
            }

            /** 分類Id: 以品牌分,以及過濾是否載入過的資料 */
            List<Integer> brandIds = ListStream.from(result.getData()).map(CouponActivityInformationBean::getBrand_id)
                    .distinct().toList();
            // When the check over isUnknownBrand passes, the whole distinct id list, not only the
            // unknown ids, goes to loadBrandInformation.
            if (ListStream.from(brandIds).check(this::isUnknownBrand)) {
                loadBrandInformation(brandIds);
            }
        }

        // Same tag rule as searchCallback: the class name added in loadCouponActivityInformation
        // must equal requestTag.
        @Override public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onLoadFinished();
        }

        @Override public void onRequestFailure(boolean isNetworkError, String requestTag, String errorMessage) {
            /** 只要有失敗動作,統一丟溢失敗訊息 */
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }

        // Reads the outer brandIds field filled by the brand search, not the local list built in
        // onRequestSuccess.
        private boolean isUnknownBrand(Integer brandId) {
            return !brandIds.contains(brandId);
        }

        private void cacheCouponActivityInfo(CouponActivityInformationBean data) {
            couponActivityInfoMap.put(data.getCoupon_activity_id(), data);
        }

        // Adds the point ids of one activity's conditions to container, keeping only those that
        // isPointIdSelected accepts.
        private void collectPointIds(Set<Integer> container, List<PointConditionBean> data) {
            container.addAll(ListStream.from(data).map(PointConditionBean::getPoint_id)
                    .select(this::isPointIdSelected).toList());
        }

        private boolean isPointIdSelected(Integer pointId) {
            return pointIds.contains(pointId);
        }

        private void collectExternalPointIds(Set<Integer> container, List<PointConditionBean> data) {
            container.addAll(ListStream.from(data).map(PointConditionBean::getPoint_id)
                    .select(this::isExternalPointIdSelected).toList());
        }

        private boolean isExternalPointIdSelected(Integer pointId) {
            return externalPointIds.contains(pointId);
        }

        // Merges new point details into the shared map and hands it to the adapter and
        // redeemHelper again. Then it removes one copy of the provider tag before trying to finish
        // the load.
        private void onPointInfoLoaded(Map<Integer, PointInformationResponseBean> data) {
            pointInfoMap.putAll(data);
            adapter.setPointInfoMap(pointInfoMap);
            redeemHelper.setPointInfoMap(pointInfoMap);
            pendingRequests.remove(getPointInfoProvider().getClass().getName());
            onLoadFinished();
        }

        // Same as onPointInfoLoaded, but for external points and their own map.
        private void onExternalPointInfoLoaded(Map<Integer, PointInformationResponseBean> data) {
            externalPointInfoMap.putAll(data);
            adapter.setExternalPointInfoMap(externalPointInfoMap);
            redeemHelper.setExternalPointInfoMap(externalPointInfoMap);
            pendingRequests.remove(getPointInfoProvider().getClass().getName());
            onLoadFinished();
        }

    };

    /** 取得所有點數,還有活動的型態回復 */
    private ApiCallback<BriefCouponActivityTypeResponse> briefTypeCallback = new ApiCallback<BriefCouponActivityTypeResponse>() {
        // Starts the refresh chain. It stores the redeem types and requests details for the point
        // ids of the first point-type entry. It then always searches brands, and that result
        // triggers the activity search.
        @Override public void onRequestSuccess(BriefCouponActivityTypeResponse result) {
            if (!result.isEmpty()) {
                briefTypes.addAll(result.getData());
                /** 上面是更新多型態列表紀錄, 底下則更新點數ID */
                ListStream.from(briefTypes).filter(this::isPointRedeemType).findFirst().ifPresent(this::cachePointIds);

                // cachePointIds has just replaced pointIds when a point-type entry exists;
                // otherwise pointIds keeps its earlier contents.
                if (!pointIds.isEmpty() && getPointInfoProvider() != null) {
                    pendingRequests.add(getPointInfoProvider().getClass().getName());
                    getPointInfoProvider().getPointInformation(pointIds, this::onPointInfoLoaded);
                }
                if (!externalPointIds.isEmpty() && getPointInfoProvider() != null) {
                    pendingRequests.add(getPointInfoProvider().getClass().getName());
                    getPointInfoProvider().getExternalPointInformation(externalPointIds, this::onExternalPointInfoLoaded);
                }
            } else {
                /** 沒有任何狀態資料, 結束載入提示 */
                setEmptyStatus(true);
            }
            // The brand search runs even when no types came back; onBrandSearchSuccess then skips
            // the activity search because briefTypes is empty after the refresh cleared it.
            searchBrandsWithInformation();
        }

        @Override public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onLoadFinished();
        }

        @Override public void onRequestFailure(boolean isNetworkError, String requestTag, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }

        private boolean isPointRedeemType(BriefCouponActivityTypeBean bean) {
            return TextUtils.equals(bean.getRedeem_type(), STATUS_POINT);
        }

        // Replaces both id sets with new sets built from the bean's lists. Because findFirst is
        // used above, the first point-type entry wins.
        private void cachePointIds(BriefCouponActivityTypeBean bean) {
            pointIds = new HashSet<>(bean.getPoint_ids());
            externalPointIds = new HashSet<>(bean.getExternal_point_ids());
        }

        // Same merge as in informationCallback: the point map accumulates across loads and one
        // provider tag is removed per completion.
        private void onPointInfoLoaded(Map<Integer, PointInformationResponseBean> data) {
            pointInfoMap.putAll(data);
            adapter.setPointInfoMap(pointInfoMap);
            redeemHelper.setPointInfoMap(pointInfoMap);
            pendingRequests.remove(getPointInfoProvider().getClass().getName());
            onLoadFinished();
        }

        private void onExternalPointInfoLoaded(Map<Integer, PointInformationResponseBean> data) {
            externalPointInfoMap.putAll(data);
            adapter.setExternalPointInfoMap(externalPointInfoMap);
            redeemHelper.setExternalPointInfoMap(externalPointInfoMap);
            pendingRequests.remove(getPointInfoProvider().getClass().getName());
            onLoadFinished();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_activity_list;
    }

    /**
     * Back first closes an open filter drawer; only a closed drawer lets the base activity handle
     * back.
     */
    @Override
    public void onBackPressed() {
        if (searchDrawer.isDrawerOpen()) {
            searchDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters. initRedeemHelper sets searchData, loadMode and floatingButton, which
     * setupViews and the drawer listener use. initSearchDrawer must run before loadPage because a
     * refresh calls searchDrawer.clearData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initRedeemHelper();
        setupViews();
        initSearchDrawer();
        /** 首次執行 */
        loadPage(LOAD_MODE_REFRESH);
    }

    /**
     * Releases adapter resources after the base class teardown; the null check covers a destroy
     * that happens before setupViews has created the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.ga_screen_coupon_activity_list));
        // A static flag asks for a reload on return. It is cleared first so the reload happens
        // once.
        if (CouponActivityController.COUPON_ACTIVITY_LIST_REFRESH) {
            CouponActivityController.COUPON_ACTIVITY_LIST_REFRESH = false;
            loadPage(LOAD_MODE_REFRESH);
        }
        // Finishes a redeem that onRedeemClick interrupted with the login flow. loginPending is
        // cleared either way, so returning without logging in drops the retry.
        if (LoginChecker.isLogin(mContext) && loginPending) {
            redeemHelper.redeemCouponActivity(pendingRedeemData);
            pendingRedeemData = null;
        }
        loginPending = false;
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        expiredCouponButton = findViewById(R.id.tv_expired_coupon);
    }

    /**
     * Wires the toolbar, adapter, endless scrolling and pull-to-refresh. The default view mode
     * comes from display settings; a value other than card or list leaves the adapter's own mode.
     */
    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringResourceId("couponactivitylist_title"));
        addNavRightButton(AppSettings.getInstance().getDrawableResourceId("btn_activity_nav_mycoupon_n"), this::onMyCouponClick);
        setEmptyViewContent(AppSettings.getInstance().getDrawableResourceId("img_activity_empty_n_n"), getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_empty")));

        FontApplier.apply(expiredCouponButton);
        expiredCouponButton.setText(AppSettings.getInstance().getStringResourceId("couponactivitylist_expiredcoupon"));
        expiredCouponButton.setOnClickListener(this::onExpiredCouponClick);

        setOnEmptyViewClickListener(this::onEmptyClick);
        setOnErrorViewClickListener(this::onErrorClick);
        // The filter button appears only when settings provide filter items, which is why
        // searchData must already be set.
        toolbar.setFilterTextButtonVisibility(!searchData.getItems().isEmpty());
        toolbar.setFilterTextTitle(AppSettings.getInstance().getStringResourceId("couponactivitylist_b_filter"));
        toolbar.setSwitchButtonGroupType(202);
        toolbar.setPointSwitcherClickListener(this::showPointMarquee);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override public void onFilterButtonClick() {
                searchDrawer.openDrawer();
                CouponActivityModuleEventHelper.getInstance().couponActivityListClickSearch();
            }

            // Other view mode ids are ignored. A valid one is logged and copied into the adapter
            // and the drawer so both show the same mode.
            @Override public void onSwitchButtonClick(int viewMode) {
                if (viewMode == VIEW_MODE_LIST || viewMode == VIEW_MODE_BIG_CARD) {
                    CouponActivityModuleEventHelper.getInstance().couponActivityListSwitchViewMode(viewMode);
                    adapter.setViewMode(viewMode);
                    searchDrawer.setViewMode(viewMode);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(this::onRefresh);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, manager.getOrientation());
        divider.setDrawable(AppConfig.getInstance().getDividerDrawable());
        
        adapter = new CouponActivityListAdapter(mContext);
        adapter.setFooterState(true);
        // Rows show brand titles only when the app is not set up for a single brand.
        adapter.setShowBrand(!AppSettings.getInstance().getDisplaySettings().isSingleBrand());
        adapter.setOnCouponActivityClickListener(new CouponActivityListAdapter.OnCouponActivityClickListener() {
            // Only an opening activity can be redeemed. The item is kept in pendingRedeemData so
            // that both the immediate login callback and the later onResume path redeem the same
            // item.
            @Override public void onRedeemClick(CouponActivityData data) {
                if (TextUtils.equals(data.getActivityStatus(), ACTIVITY_STATUS_OPENING)) {
                    pendingRedeemData = data;
                    LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                        @Override public void onStateLogin() {
                            redeemHelper.redeemCouponActivity(pendingRedeemData);
                            pendingRedeemData = null;
                        }
                        // Not logged in: the redeem is marked as pending and login starts;
                        // onResume performs the redeem after the user returns.
                        @Override public void onStateNonLogin() {
                            loginPending = true;
                            LoginChecker.loginCheck(mContext, "");
                        }
                        @Override public void onStart() { showProgressDialog(); }
                        @Override public void onFinish() {
                            dismissProgressDialog();
                        }
                    });
                }
            }
            @Override public void onActivityClick(CouponActivityData data) {
                CouponActivityListActivity.this.onActivityClick(data);
            }
        });
        // Scroll page requests are ignored during pull-to-refresh and after the end is reached.
        // While loadMode is still REFRESH, for example before the first search response, scrolling
        // asks for another refresh, and loadPage drops it while requests are outstanding.
        scrollListener = new EndlessScrollListener(manager) {
            @Override public void onLoadMore(int page, RecyclerView view) {
                if (!swipeRefresh.isRefreshing() && loadMode != LOAD_MODE_END) {
                    loadPage(loadMode == LOAD_MODE_REFRESH ? LOAD_MODE_REFRESH : LOAD_MODE_LOAD_MORE);
                }
            }
        };
        // The adapter, divider, layout manager and scroll listener are attached to the list; the
        // scroll listener was built on the same manager.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(scrollListener);

        if (TextUtils.equals(AppSettings.getInstance().getDisplaySettings().getCouponActivityListDefaultViewMode(), VIEW_MODE_BIG_CARD_STR)) {
            toolbar.setSwitchButtonSelected(VIEW_MODE_BIG_CARD);
            adapter.setViewMode(VIEW_MODE_BIG_CARD);
        }
        if (TextUtils.equals(AppSettings.getInstance().getDisplaySettings().getCouponActivityListDefaultViewMode(), VIEW_MODE_LIST_STR)) {
            toolbar.setSwitchButtonSelected(VIEW_MODE_LIST);
            adapter.setViewMode(VIEW_MODE_LIST);
        }
    }

    private void initSearchDrawer() {
        // The floating button is hidden while the drawer is open and shown again when it closes.
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override public void onDrawerSlide(View drawerView, float slideOffset) {}
                    @Override public void onDrawerOpened(View drawerView) { floatingButton.hide(); }
                    @Override public void onDrawerClosed(View drawerView) { floatingButton.show(); }
                    @Override public void onDrawerStateChanged(int newState) {}
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override public void onItemClick(SearchItemBean data) {}
                    // Drawer view mode changes are copied into the adapter and toolbar, mirroring
                    // onSwitchButtonClick in the other direction.
                    @Override public void onViewModeChange(int viewMode) {
                        if (viewMode == VIEW_MODE_BIG_CARD || viewMode == VIEW_MODE_LIST) {
                            adapter.setViewMode(viewMode);
                            toolbar.setSwitchButtonSelected(viewMode);
                        }
                    }
                    // Turns the drawer's JSON selection into a fresh searchParams and reloads from
                    // offset 0. initializeSearchCondition holds every redeem type and the point
                    // ids from briefTypes, and it fills in for parts left unselected.
                    @Override public void onOkClick(String data) {
                        searchParams = new SearchCouponActivityBody.Params();

                        SearchCouponActivityBody.Params initializeSearchCondition = buildSearchParams();
                        // A null parse result means there is no selection, and the unfiltered
                        // defaults are used.
                        SearchCouponActivityBody.Params parameters = new Gson().fromJson(data, SearchCouponActivityBody.Params.class);

                        if (parameters != null) {
                            // A brand filter is sent only for a partial choice. With 5 known
                            // brands, picking 2 sends those 2, while picking all 5 or none sends
                            // no brand ids.
                            if (!parameters.getBrand_ids().isEmpty() && parameters.getBrand_ids().size() != brandIds.size()) {
                                /** 品牌: 檢查有無選項, 過濾沒選或全選 */
                                searchParams.setBrand_ids(parameters.getBrand_ids());
                            }

                            // Chosen redeem types are sent as they are. With no type chosen and no
                            // point picked, every type from briefTypes is sent so the search is
                            // not narrowed.
                            if (!parameters.getRedeem_types().isEmpty()) {
                                /** 優惠類型: 所有類型 */
                                searchParams.setRedeem_types(parameters.getRedeem_types());
                            } else if (parameters.getPoint_ids().isEmpty() && parameters.getExternal_point_ids().isEmpty()){
                                /** 優惠類型: 會搭配單一選驗生效, 所以沒有選的時候要補上所有 Id */
                                searchParams.setRedeem_types(initializeSearchCondition.getRedeem_types());
                            }
                            // Picking a point implies the point redeem type, so point is appended
                            // to the types list held by searchParams when it is absent.
                            if (!parameters.getPoint_ids().isEmpty()) {
                                /** 點數: 單一 */
                                searchParams.setPoint_ids(parameters.getPoint_ids());
                                /** 優惠類型: 補上單一點數類型關連Id */
                                List<String> redeem_types = searchParams.getRedeem_types();
                                if (!redeem_types.contains(STATUS_POINT)) {
                                    redeem_types.add(STATUS_POINT);
                                    searchParams.setRedeem_types(redeem_types);
                                }
                            }
                            if (!parameters.getExternal_point_ids().isEmpty()) {
                                /** 點數: 單一 */
                                searchParams.setExternal_point_ids(parameters.getExternal_point_ids());
                                /** 優惠類型: 補上單一點數類型關連Id */
                                List<String> redeem_types = searchParams.getRedeem_types();
                                if (!redeem_types.contains(STATUS_POINT)) {
                                    redeem_types.add(STATUS_POINT);
                                    searchParams.setRedeem_types(redeem_types);
                                }
                            }
                        } else {
                            /** 沒有任何篩選動作,重置成使用初始参数 */
                            searchParams = initializeSearchCondition;
                        }
                        // FILTER resets the offset, clears the rows and reruns the search with
                        // these params.
                        loadPage(LOAD_MODE_FILTER);
                    }
                    @Override public void onCancelClick() {}
                });
    }

    /**
     * Besides the redeem helper, this sets loadMode, searchData and floatingButton, which later
     * setup steps read.
     */
    private void initRedeemHelper() {
        loadMode = LOAD_MODE_REFRESH;
        // searchData comes from app data and lists the filter items the drawer shows.
        searchData = AppSettings.getInstance().getAppData().getCouponActivity();
        floatingButton = new FloatingButtonHelper(mContext);
        redeemHelper = new CouponActivityRedeemHelper(mContext);
        redeemHelper.setRedeemListener(new CouponActivityRedeemHelper.CouponActivityRedeemListener() {
            @Override public void onStartLoad() {
                showProgressDialog();
            }

            @Override public void onFinishLoad() {
                dismissProgressDialog();
            }

            // A successful redeem opens the result page and passes the response data as JSON.
            @Override public void onRedeemSuccess(RedeemCouponActivityResponse data) {
                String json = new Gson().toJson(data.getData());
                ARouter.getInstance().build(getString(R.string.route_coupon_activity_redeem_result))
                        .withString("coupon_activity_redeem_result_json", json).navigation(mContext);
            }
        });
    }

    /**
     * Runs after every request completes but acts only when nothing is outstanding. On a refresh
     * it rebuilds the filter drawer first, so the brand and type options use the brand and point
     * data just loaded. Queued activity ids then become rows, and the loading indicators are
     * cleared.
     */
    private void onLoadFinished() {
        if (pendingRequests.isEmpty()) {
            /** 所有資料紀錄更新完才更新UI */
            /**下拉回调设置滤镜*/
            if (refreshPending) {
                refreshPending = false;
                applyFilterResult();
            }
            /** 將搜尋結果加入清單 */
            addLoadedCouponActivities();
            /** 會動到有關UX, 所以要有清除動作 */
            dismissProgressDialog();
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * ======================
     *   EVENT
     * ======================
     */

    private void onMyCouponClick(View v) {
        // Login check with the My Coupon route; the event is logged whether or not login is
        // needed.
        LoginChecker.loginCheck(mContext, getString(R.string.route_my_coupon));
        CouponActivityModuleEventHelper.getInstance().couponActivityListClickMyCoupon();
    }

    private void onExpiredCouponClick(View v) {
        requireLogin();
    }

    private void onEmptyClick(View v) {
        loadPage(LOAD_MODE_REFRESH);
    }

    private void onErrorClick(View v) {
        loadPage(LOAD_MODE_REFRESH);
    }

    private void showPointMarquee(int index) {
        // The marquee is skipped when display settings turn it off. The point unit is set only
        // when a point info provider exists.
        if (!AppSettings.getInstance().getDisplaySettings().isCouponActivityListPointMarqueeClickDisable()) {
            CouponActivityModuleEventHelper.getInstance().couponActivityListClickPointMarquee();
            PointMarqueeBuilder builder = new PointMarqueeBuilder(mContext).setPointList(pointSwitcherList);
            if (getPointInfoProvider() != null) {
                builder.setUnit(getPointInfoProvider().getPointUnit());
            }
            builder.build().show();
        }
    }

    private void onRefresh() {
        loadPage(LOAD_MODE_REFRESH);
    }

    /**
     * ======================
     *   LOAD API
     * ======================
     */

    private void loadBriefCouponActivityTypes() {
        BriefCouponActivityBody body = new BriefCouponActivityBody();
        // Each load step shows the progress dialog; onLoadFinished dismisses it once nothing is
        // pending.
        showProgressDialog();
        // The tag is the callback's class name, which its onRequestDone must remove for loading to
        // finish.
        pendingRequests.add(briefTypeCallback.getClass().getName());
        ApiRequest<BriefCouponActivityTypeResponse> request = new ApiRequest<>(mContext, briefTypeCallback);
        CouponActivityAPI.getInstance().briefCouponActivityType(body, request);
    }

    /**
     * Fetches point switcher entries for the toolbar. The tag is added in onStart and removed in
     * onFinish, so onLoadFinished waits for this request too.
     */
    private void loadPointSwitcherData() {
        CouponActivityListPointSwitcherContentHelper.getInstance()
                .getPointSwitcherData(mContext, new CouponActivityPointSwitchContentListener() {

                    // Replaces the list the marquee reads and updates the toolbar.
                    @Override public void onSuccess(List<PointSwitcherDataBean> response) {
                        pointSwitcherList = response;
                        toolbar.setPointList(response);
                    }

                    @Override public void onStart() {
                        showProgressDialog();
                        pendingRequests.add(CouponActivityListPointSwitcherContentHelper.getInstance().getClass().getName());
                    }

                    @Override public void onFinish() {
                        pendingRequests.remove(CouponActivityListPointSwitcherContentHelper.getInstance().getClass().getName());
                        onLoadFinished();
                    }

                    // A failure only shows the dialog and the error view; the tag is still removed
                    // in onFinish.
                    @Override public void onFailure(boolean isNetworkError, String requestTag, String errorMessage) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
                        setErrorStatus(true);
                    }
                });
    }

    /**
     * Requests brief details (full_info false) for one page of ids. informationCallback caches
     * them and starts the point and brand lookups.
     */
    private void loadCouponActivityInformation(List<Integer> activityIds) {
        CouponActivityInformationBody.Params params = new CouponActivityInformationBody.Params();
        params.setCoupon_activity_ids(activityIds);
        params.setFull_info(false);
        CouponActivityInformationBody body = new CouponActivityInformationBody(params);
        showProgressDialog();
        pendingRequests.add(informationCallback.getClass().getName());
        ApiRequest<CouponActivityInformationResponse> request = new ApiRequest<>(mContext, informationCallback);
        CouponActivityAPI.getInstance().couponActivityInformation(body, request);
    }

    /**
     * Brand search for the filter and the rows. The tag is captured in requestTag so that both the
     * success and the failure lambdas remove the same entry.
     */
    private void searchBrandsWithInformation() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            String requestTag = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(requestTag);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false,
                    (brands, next) -> onBrandSearchSuccess(requestTag, brands, next),
                    (isErrorCode, code, errorMessage) -> onBrandSearchFailure(requestTag, isErrorCode, code, errorMessage));
        }
    }

    /**
     * Builds the default search from the current offset, every redeem type in briefTypes, and the
     * point ids of point-type entries. For example, types free and point with point ids [3, 5]
     * give redeem_types [free, point] and point_ids [3, 5].
     */
    private SearchCouponActivityBody.Params buildSearchParams() {
        SearchCouponActivityBody.Params params = new SearchCouponActivityBody.Params();
        params.setOffset(offset);
        List<String> redeemTypes = ListStream.from(briefTypes).map(item -> appendRedeemTypeParams(params, item)).toList();
        params.setRedeem_types(redeemTypes);
        return params;
    }

    /**
     * Default params are built only for the first search. Afterwards the same params, including
     * any drawer filter, are reused with the current offset, also after a refresh.
     */
    private void searchCouponActivities() {
        if (searchParams == null) {
            searchParams = buildSearchParams();
        }
        searchParams.setOffset(offset);
        SearchCouponActivityBody body = new SearchCouponActivityBody(searchParams);
        showProgressDialog();
        pendingRequests.add(searchCallback.getClass().getName());
        ApiRequest<SearchCouponActivityResponse> request = new ApiRequest<>(mContext, searchCallback);
        CouponActivityAPI.getInstance().searchCouponActivity(body, request);
    }

    /**
     * ======================
     *   BIND DATA
     * ======================
     */

    private void addLoadedCouponActivities() {
        // Rows follow the order of pendingActivityIds, which is the order the search responses
        // returned them.
        List<CouponActivityData> data = ListStream.from(pendingActivityIds)
                .map(this::buildCouponActivityData).toList();
        // Appends to the existing rows; a refresh or filter has already cleared the adapter in
        // loadPage.
        adapter.addAll(data);
        pendingActivityIds.clear();
    }

    /**
     * Missing activity or brand details fall back to empty beans, so a row is still built for
     * every queued id.
     */
    private CouponActivityData buildCouponActivityData(Integer couponActivityId) {
        CouponActivityInformationBean activityBean = couponActivityInfoMap.get(couponActivityId);
        if (activityBean == null) {
            activityBean = new CouponActivityInformationBean();
        }
        BrandInformationBean brandBean = brandInfoMap.get(activityBean.getBrand_id());
        if (brandBean == null) {
            brandBean = new BrandInformationBean();
        }

        CouponActivityData data = new CouponActivityData(couponActivityId, activityBean);
        data.setBrandTitle(brandBean.getTitle());
        data.setBrandImageUrl(brandBean.getFeature_image_small().getUrl());
        data.setSystemDatetime(systemDatetime);
        return data;
    }

    /**
     * Fills the brand, redeem type and view mode items with options from the data just loaded,
     * then hands searchData to the drawer and rebuilds it.
     */
    private void applyFilterResult() {
        if (!searchData.getItems().isEmpty()) {
            ListStream.from(searchData.getItems()).filter(CouponActivityListActivity::isFilterItem)
                    .forEach(this::fillSearchItemOptions);
            searchDrawer.setData(searchData).build();
        }
    }

    private static boolean isFilterItem(SearchItemBean item) {
        return item.getItem_id() == SEARCH_ITEM_BRAND
                || item.getItem_id() == SEARCH_ITEM_COUPON_REDEEM_TYPE
                || item.getItem_id() == SEARCH_ITEM_VIEW_MODE;
    }

    /**
     * An item id can equal at most one of the three constants, so at most one filler runs per
     * item.
     */
    private void fillSearchItemOptions(SearchItemBean data) {
        if (data.getItem_id() == SEARCH_ITEM_BRAND) {
            fillBrandOptions(data);
        }
        if (data.getItem_id() == SEARCH_ITEM_COUPON_REDEEM_TYPE) {
            fillRedeemTypeOptions(data);
        }
        if (data.getItem_id() == SEARCH_ITEM_VIEW_MODE) {
            fillViewModeOptions(data);
        }
    }

    /**
     * Option images are drawable entry names taken from the resource ids in settings. The default
     * selection follows the same setting that setupViews uses.
     */
    private void fillViewModeOptions(SearchItemBean item) {
        ImageBean cardImage = new ImageBean();
        cardImage.setNormal(getResources().getResourceEntryName(AppSettings.getInstance().getDrawableResourceId("btn_filter_view_big_n")));
        cardImage.setSelected(getResources().getResourceEntryName(AppSettings.getInstance().getDrawableResourceId("btn_filter_view_big_h")));
        SearchOption cardOption = new SearchOption();
        cardOption.setOption_id(VIEW_MODE_BIG_CARD);
        cardOption.setImage(cardImage);

        ImageBean listImage = new ImageBean();
        listImage.setNormal(getResources().getResourceEntryName(AppSettings.getInstance().getDrawableResourceId("btn_filter_view_list_n")));
        listImage.setSelected(getResources().getResourceEntryName(AppSettings.getInstance().getDrawableResourceId("btn_filter_view_list_h")));
        SearchOption listOption = new SearchOption();
        listOption.setOption_id(VIEW_MODE_LIST);
        listOption.setImage(listImage);

        // Double-brace initialisation creates an anonymous ArrayList subclass holding the card
        // option and then the list option.
        List<SearchOption> options = new ArrayList<SearchOption>() {{
            add(cardOption);
            add(listOption);
        }};
        item.setOptions(options);
        if (TextUtils.equals(AppSettings.getInstance().getDisplaySettings().getCouponActivityListDefaultViewMode(), VIEW_MODE_BIG_CARD_STR)) {
            item.setSelected_option(cardOption);
        }
        if (TextUtils.equals(AppSettings.getInstance().getDisplaySettings().getCouponActivityListDefaultViewMode(), VIEW_MODE_LIST_STR)) {
            item.setSelected_option(listOption);
        }
    }

    /**
     * Builds one option per brand in brandIds and marks all of them selected, so the drawer starts
     * with every brand chosen. onOkClick treats that full selection as no brand filter.
     */
    private void fillBrandOptions(SearchItemBean data) {
        List<SearchOption> options = new ArrayList<>();
        ListStream.from(brandIds).forEach(id -> addBrandOption(options, id));
        data.setOptions(options);
        data.setSelected_options(options);
    }

    /**
     * Expands types into options: free and redeem code give one option each, and point gives one
     * per point id and per external point id. All of them start selected.
     */
    private void fillRedeemTypeOptions(SearchItemBean data) {
        List<SearchOption> options = new ArrayList<>();
        ListStream.from(briefTypes).forEach(option -> addRedeemTypeOption(options, option));
        data.setOptions(options);
        data.setSelected_options(options);
    }

    /**
     * Point options carry the request key naming point ids. A title is set only when details for
     * the id were loaded; otherwise the option has no title.
     */
    private void addPointOption(List<SearchOption> options, Integer pointId) {
        SearchOption option = new SearchOption();
        option.setOption_type(1);
        option.setOption_id(pointId);
        option.setOption_request_key(getString(AppSettings.getInstance().getStringResourceId("couponactivity_list_point_ids_name")));
        PointInformationResponseBean bean = pointInfoMap.get(pointId);
        if (bean != null) {
            option.setOption_title(getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_categorypoint"), bean.getTitle()));

        }
        options.add(option);
    }


    private void addExternalPointOption(List<SearchOption> options, Integer pointId) {
        SearchOption option = new SearchOption();
        option.setOption_type(1);
        option.setOption_id(pointId);
        option.setOption_request_key(getString(AppSettings.getInstance().getStringResourceId("couponactivity_list_external_point_ids_name")));
        PointInformationResponseBean bean = externalPointInfoMap.get(pointId);
        if (bean != null) {
            option.setOption_title(getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_categorypoint"), bean.getTitle()));

        }
        options.add(option);
    }

    /**
     * Free and redeem code get fixed option ids and keys; any other redeem type that is not point
     * adds no option.
     */
    private void addRedeemTypeOption(List<SearchOption> options, BriefCouponActivityTypeBean data) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        switch (data.getRedeem_type()) {
            case STATUS_FREE:
                option.setOption_id(1024);
                option.setOption_key(STATUS_FREE);
                option.setOption_title(getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_free")));
                options.add(option);
                break;
            case STATUS_REDEEM_CODE:
                option.setOption_id(2048);
                option.setOption_key(STATUS_REDEEM_CODE);
                option.setOption_title(getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_redeemcode")));
                options.add(option);
                break;
            case STATUS_POINT:
                // Point options use the point ids themselves as option ids; their request key
                // tells internal and external points apart.
                ListStream.from(data.getPoint_ids()).forEach(pointId -> addPointOption(options, pointId));
                ListStream.from(data.getExternal_point_ids()).forEach(pointId -> addExternalPointOption(options, pointId));
                break;
            default: break;
        }
    }

    /**
     * Brands without loaded details get no option.
     */
    private void addBrandOption(List<SearchOption> options, Integer brandId) {
        BrandInformationBean bean = brandInfoMap.get(brandId);
        if (bean != null) {
            SearchOption option = new SearchOption();
            option.setOption_id(brandId);
            option.setOption_type(1);
            option.setOption_title(bean.getTitle());
            ImageBean image = new ImageBean();
            image.setNormal(bean.getFeature_image_small().getUrl());
            option.setImage(image);
            options.add(option);
        }
    }

    /**
     * Ignored while any request is outstanding. REFRESH resets paging and clears the drawer, types
     * and rows, then starts the type request and, for logged-in users, the switcher request.
     * FILTER resets paging and rows and searches with the current params. LOAD_MORE searches at
     * the current offset, and END does nothing.
     */
    private void loadPage(int loadMode) {
        if (pendingRequests.isEmpty()) {
            this.loadMode = loadMode;
            switch (this.loadMode) {
                case LOAD_MODE_REFRESH:
                    refreshPending = true;
                    offset = 0;
                    // Clearing briefTypes here means the next activity search waits for new types
                    // to arrive.
                    searchDrawer.clearData();
                    briefTypes.clear();
                    adapter.setEndReached(false);
                    adapter.clear();
                    scrollListener.reset();
                    loadBriefCouponActivityTypes();
                    // Switcher data needs a logged-in user, so guests get only the type request.
                    if (LoginChecker.isLogin(mContext)) {
                        loadPointSwitcherData();
                    }
                    break;
                case LOAD_MODE_FILTER:
                    offset = 0;
                    adapter.setEndReached(false);
                    adapter.clear();
                    scrollListener.reset();
                    searchCouponActivities();
                    break;
                case LOAD_MODE_LOAD_MORE:
                    searchCouponActivities();
                    break;
                default: break;
            }
        }
    }

    /**
     * Writes the point and external point ids of a point-type entry into params as a side effect,
     * and returns the entry's redeem type for the list. With several point entries, the last
     * non-empty ids win.
     */
    private static String appendRedeemTypeParams(SearchCouponActivityBody.Params params, BriefCouponActivityTypeBean item) {
        if (TextUtils.equals(item.getRedeem_type(), STATUS_POINT)) {
            if (!item.getPoint_ids().isEmpty()) {
                params.setPoint_ids(item.getPoint_ids());
            }
            if (!item.getExternal_point_ids().isEmpty()) {
                params.setExternal_point_ids(item.getExternal_point_ids());
            }
        }
        return item.getRedeem_type();
    }

    /**
     * Brand details for ids found in activity details. The provider class name is the tag that
     * onBrandInformationLoaded removes.
     */
    private void loadBrandInformation(List<Integer> brandIds) {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, this::onBrandInformationLoaded);
        }
    }

    /**
     * ======================
     *   CALLBACK
     * ======================
     */

    private void onBrandSearchSuccess(String requestTag, List<BrandInformationBean> data, Integer next) {

        // An empty brand result leaves brandIds alone and starts no search. Otherwise brandIds is
        // replaced by this result's distinct ids, and the activity search starts if types exist.
        // That search adds its tag before this tag is removed, so onLoadFinished keeps waiting.
        if (!data.isEmpty()) {
            brandIds = ListStream.from(data).map(this::putBrandInformation).distinct().toList();
            if (!briefTypes.isEmpty()) {
                searchCouponActivities();
            }
        }
        pendingRequests.remove(requestTag);
        onLoadFinished();
    }

    /**
     * The tag is removed even on failure so later loads are not blocked.
     */
    private void onBrandSearchFailure(String requestTag, boolean isErrorCode, String code, String errorMessage) {
        Utility.showRequestFailureDialog(mContext, isErrorCode, errorMessage);
        setErrorStatus(true);
        pendingRequests.remove(requestTag);
        onLoadFinished();
    }

    private void onBrandInformationLoaded(Map<Integer, BrandInformationBean> data) {
        brandInfoMap.putAll(data);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onLoadFinished();
    }

    /**
     * Caches the brand and returns its id, so one stream both fills brandInfoMap and produces
     * brandIds.
     */
    private Integer putBrandInformation(BrandInformationBean data) {
        brandInfoMap.put(data.getBrand_id(), data);
        return data.getBrand_id();
    }

    /**
     * ======================
     *   提議使用者存到行事曆
     * ======================
     */

    protected void onActivityClick(CouponActivityData data) {
        // Unopened activities offer a calendar entry through a two-button dialog. Opening ones log
        // the tap and route to the detail page with the activity id. Other statuses do nothing.
        switch (data.getActivityStatus()) {
            case ACTIVITY_STATUS_UNOPENED:
                Utility.showTwoButtonCommonDialog(mContext,
                        getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_a_addcal_title")),
                        getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_a_addcal_msg")),
                        getString(AppSettings.getInstance().getStringResourceId("g_ok")),
                        v -> addCalendarAfterConfirm(data, v),
                        getString(AppSettings.getInstance().getStringResourceId("g_cancel")),
                        null);
                break;
            case ACTIVITY_STATUS_OPENING:
                CouponActivityModuleEventHelper.getInstance().couponActivityListClickActivity(data);
                ARouter.getInstance().build(getString(R.string.route_coupon_activity_detail))
                        .withInt("coupon_activity_detail_activity_id", data.getActivityId())
                        .navigation(mContext);
                break;
            default:
                break;
        }
    }

    private void addCalendarAfterConfirm(CouponActivityData data, View view) {
        addToCalendar(data);
    }

    /**
     * Opens the calendar editor prefilled with a one-hour event at the activity start, with
     * milliseconds zeroed: a start of 10:00:00.500 gives 10:00:00.000 to 11:00:00.000. If parsing
     * yields null, both times stay at the current moment. A parse error or a missing calendar app
     * is only logged, and the add-calendar event is then not logged.
     */
    protected void addToCalendar(CouponActivityData data) {
        try {
            java.text.DateFormat formatter = FormatUtils.createDateFormat(mContext);
            Date date = formatter.parse(data.getActivityStartDatetime());
            Calendar beginTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            if (date != null) {
                beginTime.setTime(date);
                beginTime.set(Calendar.MILLISECOND, 0);
                endTime.setTime(date);
                endTime.add(Calendar.HOUR, 1);
                endTime.set(Calendar.MILLISECOND, 0);
            }
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
            intent.putExtra(CalendarContract.Events.TITLE, getString(AppSettings.getInstance().getStringResourceId("couponactivitylist_cal_titleformat"), data.getActivityTitle()));
            startActivity(intent);
            CouponActivityModuleEventHelper.getInstance().couponActivityListAddCalendar(data);
        } catch (ParseException | ActivityNotFoundException e) {
            Timber.d(e);
        }
    }

    /**
     * ======================
     *  請求登入
     * ======================
     */

    protected void requireLogin() {
        // Login check that continues to the My Coupon route, the same call onMyCouponClick makes.
        LoginChecker.loginCheck(mContext, getString(R.string.route_my_coupon));
    }


}
