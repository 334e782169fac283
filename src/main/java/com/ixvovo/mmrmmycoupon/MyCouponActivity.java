/*
 * Shows the signed-in member's coupons as a tabbed, paged list and opens a detail page, a web page
 * or a transfer/detail choice when a coupon is tapped. loadCoupons posts one page request for the
 * selected tab. responseCallback then asks CacheProvider for coupon information (and, from that,
 * brand information) and asks the store provider for store counts. Each outstanding request leaves
 * a name in pendingRequests. checkLoadingDone builds the rows only after that list empties and no
 * error or empty state is set. Reloads (mode 11) reset the offset, adapter and per-coupon maps;
 * scrolling near the end asks for the next page (mode 12) until a response ends paging (mode 13).
 */
package com.ixvovo.mmrmmycoupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.common.BaseAdapterViewHolderDelegate;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmycoupon.helper.MyCouponModuleEventHelper;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBean;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBody;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListResponse;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;
import com.ixvovo.wmaapikit.network.ApiRequest;

import stream.ListStream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import cache.CacheProvider;
import collection.ValueMap;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import config.AppConfig;
import utils.AppUtils;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import formitem.FormItem;
import font.FontApplier;

/**
 * Registered with ARouter under this path, so other code can open the list by route.
 */
@Route(path = "/mycoupon/MyCouponActivity")
public class MyCouponActivity extends AbstractMyCouponDetailActivity {

    /**
     * Offset sent with the next list request. It is taken from the response's next value and reset
     * to 0 on every reload.
     */
    private int nextOffset;
    // 11：重新載入、12：載入下一頁、13：已無更多分頁
    private int loadMode;
    /**
     * Triggers next-page loads while scrolling. Its state is reset on reload so paging starts
     * over.
     */
    private EndlessScrollListener loadMoreListener;

    /**
     * Holds the option dialog from showCouponOptions so the transfer and detail handlers can
     * dismiss it.
     */
    private Dialog formDialog;

    // UI 對像
    private TabLayout tabLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ImageView moreCouponImage;
    private TextView moreCouponText;
    private MyCouponListAdapter couponAdapter;
    /**
     * Every row shown so far across all pages. It is used to decide whether the empty view is
     * shown when a page comes back empty.
     */
    private List<MyCouponData> couponDataList = new ArrayList<>();

    private TabLayout.Tab validTab;
    private TabLayout.Tab transferredTab;
    private TabLayout.Tab historyTab;

    private FloatingButtonHelper floatingButtonHelper;

    //用來生成MyCouponData的容器
    private List<MyCouponListBean> couponListBeans = new ArrayList<>();
    //Key為couponId，Value為可使用的預估店數
    private ValueMap<Integer> storeCountMap = new ValueMap<>();
    //Key為couponId，Value為是否全數適用
    private ValueMap<Boolean> allBrandsAvailableMap = new ValueMap<>();

    //Key為brandId，Value為品牌資訊(從CacheProvider拿到)
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    //Key為couponId，Value為優惠券資訊(從CacheProvider拿到)
    private ValueMap<CouponInformationBean> couponInfoMap = new ValueMap<>();

    //Key為tab文字，Value為API所需字串
    private Map<String, String> tabValueMap = new HashMap<>();
    /**
     * Works as a counter: the same name may appear several times (one store-provider entry per
     * coupon id), and List.remove drops one occurrence per completion. Loading is therefore done
     * only when every request has answered.
     */
    private List<String> pendingRequests = new ArrayList<>();//紀錄已經對那些地方發出request請求但還沒收到response回應
    private String couponFilter = "valid";//預設為未使用類別，各個狀態就在tabValueMap裡面取對應value

    /**
     * Handles the coupon list response for both reloads and next-page loads.
     */
    private ApiCallback<MyCouponListResponse> responseCallback = new ApiCallback<MyCouponListResponse>() {

        private boolean hasCouponInfo(Integer couponId) {
            return couponInfoMap.containsKey(couponId);
        }

        private void requestStoreCountFor(Integer couponId) {
            requestStoreCount(couponId);
        }


        @Override
        public void onRequestDone(String requestName) {
            // Removes one entry of the finished request's name and shows the rows if nothing else
            // is still pending.
            pendingRequests.remove(requestName);
            checkLoadingDone();
        }

        @Override
        public void onRequestSuccess(MyCouponListResponse response) {
            setErrorStatus(false);
            //判斷是否還有分頁資料
            if (response.getNext() <= nextOffset) {
                // A next value not beyond the current offset ends paging: with nextOffset 20 and
                // next 20, mode becomes 13 and onLoadMore stops requesting.
                loadMode = 13;
                couponAdapter.setFooterLoading(true);
            } else {
                // Example: with nextOffset 0 and next 20, the following page is asked for at
                // offset 20.
                nextOffset = response.getNext() ;
            }
            // The page's rows are not built here. They wait for the coupon, brand and store-count
            // requests started below, and are built in checkLoadingDone once all have answered.
            if(!response.isEmpty()) {
                setEmptyStatus(false);
                emptyView.setVisibility(View.GONE);
                //MyCouponListBean list先存起來接下來用來生成MyCouponData物件，以方便顯示在介面上
                couponListBeans = response.getData();
                //取回優惠券相關資訊並且存在couponInfoMap這個ValueMap，忽略已取得的
                requestCouponInfo(
                    ListStream.of(couponListBeans)
                        .map(MyCouponListBean::getCoupon_id)
                        .filterNot(couponId -> hasCouponInfo(couponId))
                        .toList());
                //取得各個couponId的可使用預估店數與是否全數適用，所有資訊都取得後才會一次更新到介面上
                ListStream.of(response.getData())
                    .map(MyCouponListBean::getCoupon_id)
                    .distinct()
                    .forEach(couponId -> requestStoreCountFor(couponId));
            } else {
                // Clearing the beans keeps showCoupons from appending the previous page again.
                couponListBeans = new ArrayList<>();
                // loadMode has already been set to 13 above in this same call when paging ended,
                // so an empty first page shows the empty view, but an empty later page does not.
                if (couponDataList.isEmpty() && loadMode == 13) {
                    //顯示emptyView
                    setEmptyStatus(true);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestName, String message) {
            // The error flag stops checkLoadingDone from building rows until a retry succeeds.
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    private void onErrorRetry(View v) {
        loadCoupons(11);
    }

    private void onEmptyViewClick(View v) {
        loadCoupons(11);
    }

    private void onRefresh() {
        couponAdapter.setFooterLoading(false);
        loadCoupons(11);
    }

    private void onCouponClick(MyCouponData data) {
        // Type 1 is a regular coupon and type 2 a funticket coupon, as set in toMyCouponData.
        switch (data.getCouponType()) {
            case 1:
                //轉讓類別以外的優惠券點擊才可以跳轉到詳細內容頁面
                if (!TextUtils.equals(couponFilter, "transferred")) {
                    // The detail page is keyed by the member's own coupon id, not by the shared
                    // coupon id.
                    int myCouponId = data.getMyCouponId();
                    ARouter
                            .getInstance()
                            .build(getString(R.string.rp_activity_my_coupon_detail_provider))
                            .withInt("my_coupon_detail_coupon_id", myCouponId)
                            .navigation(mContext);
                }
                break;
            case 2:
                // Funticket taps act only on the valid tab. On a non-transferable coupon they go
                // straight to its redeem page; otherwise they offer a transfer/detail choice.
                if (TextUtils.equals(couponFilter, "valid")) {
                    // onTransferButtonClick takes no argument, so the chosen coupon is stored here
                    // before any option or page is opened.
                    setCoupon(data);
                    if (!isTransferable()) {
                        openWebPage(data.getFunticketUrl());
                    } else {
                        showCouponOptions(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    //若Repository有回傳品牌資訊
    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> brandInfoMap) {
        // Merges the results so brands from earlier pages stay available for later rows.
        this.brandInfoMap.putAll(brandInfoMap);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        checkLoadingDone();
    }

    //若Repository失敗
    private void onBrandInfoFailed(boolean isNetworkError, String requestClassName, String errorMsg) {
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        // This is the failure handler of requestCouponInfo, so it removes the CacheProvider key
        // that request added rather than the brand provider's key.
        pendingRequests.remove(CacheProvider.getInstance().getClass().getSimpleName());
        checkLoadingDone();
    }

    private void putCouponInfo(Map.Entry<Integer, CouponInformationBean> entry) {
        couponInfoMap.put(entry.getKey(), entry.getValue());
    }

    /**
     * Coupons with no brand ids are skipped, because getFirstBrandId would fail on an empty list.
     */
    private static boolean hasNoBrand(Map.Entry<Integer, CouponInformationBean> entry) {
        return entry.getValue().getBrand_ids().isEmpty();
    }

    /**
     * Only the first brand of a coupon is used, matching what toMyCouponData displays.
     */
    private static Integer getFirstBrandId(Map.Entry<Integer, CouponInformationBean> entry) {
        return entry.getValue().getBrand_ids().get(0);
    }

    //若Repository有回傳優惠券資訊
    private void onCouponInfoLoaded(Map<Integer, CouponInformationBean> couponInfoMap) {
        ListStream.of(couponInfoMap).forEach(entry -> {
            putCouponInfo(entry);
        });
        //取得brandId，忽略重複項目
        requestBrandInfo(
            ListStream.of(couponInfoMap)
                .filterNot(entry -> hasNoBrand(entry))
                .map(entry -> getFirstBrandId(entry))
                .distinct()
                .toList());
        // requestBrandInfo has already added its own pending entry before this removal, so the
        // list cannot empty in between and rows are never built without brand data.
        pendingRequests.remove(CacheProvider.getInstance().getClass().getSimpleName());
        checkLoadingDone();
    }

    //若Repository有回傳店家可使用數量資訊
    private void onStoreCountLoaded(int couponId, SearchCouponAvailableStoreResponse.Results results) {
        //布林值表示是否全數適用
        storeCountMap.put(couponId, results.getStore_ids().size());
        // The store count is the size of the returned store id list; for example, three ids give
        // 3.
        allBrandsAvailableMap.put(couponId, results.isAll_brands_avaliable());
        // Removes one of the entries added per coupon id in requestStoreCount.
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadingDone();
    }

    //若Repository失敗
    private void onStoreCountFailed(boolean isNetworkError, String requestClassName, String errorMsg) {
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadingDone();
    }

    //Repository最後有回傳全部資料，這裡組出每個RecyclerViewItem需要的資料
    private MyCouponData toMyCouponData(SimpleDateFormat sdf, MyCouponListBean mmrmMyCouponInquiryBean) {
        //用couponId取得此優惠券的詳細信息(不包含狀態與期限)
        CouponInformationBean couponInfo = couponInfoMap.get(mmrmMyCouponInquiryBean.getCoupon_id());
        //用couponId取得數量與布林值(是否全數適用)，取不到表示還沒有取得
        Integer storeCount = storeCountMap.get(mmrmMyCouponInquiryBean.getCoupon_id());
        // Any of the three lookups may be null when a request failed or returned nothing. Each is
        // checked below, so the row still shows status, amount and date.
        Boolean allBrandsAvailable = allBrandsAvailableMap.get(mmrmMyCouponInquiryBean.getCoupon_id());
        //準備好要呈現在RecyclerView的item上的物件
        MyCouponData data = new MyCouponData();
        data.setOriginalData(mmrmMyCouponInquiryBean);

        data.setCouponStatus(mmrmMyCouponInquiryBean.getStatus());
        data.setCouponAmount(mmrmMyCouponInquiryBean.getAmount());
        data.setCouponId(mmrmMyCouponInquiryBean.getCoupon_id());
        data.setMyCouponId(mmrmMyCouponInquiryBean.getMy_coupon_id());
        data.setCouponFromTransferred(mmrmMyCouponInquiryBean.isCoupon_transferred());

        // Funticket coupons carry a redeem URL, which is used when they are tapped.
        if (mmrmMyCouponInquiryBean.isFunticket()) {
            data.setCouponType(2);
            data.setFunticketUrl(mmrmMyCouponInquiryBean.getRedeem_url());
        } else {
            data.setCouponType(1);
        }

        String duration = null;
        //根據優惠券的狀態顯示相對應的日期
        String couponStatus = mmrmMyCouponInquiryBean.getStatus();
        // Each status shows the date matching its state through a formatted string resource.
        // Transferred coupons also record the receiving account.
        switch (couponStatus) {
            case "expired":
                duration = getString(
                        AppSettings.getInstance().getStringResId("mycouponlist_expiredtime"),
                        Utility.getDisplayDateFromResponse(mContext, mmrmMyCouponInquiryBean.getExpired_datetime(), sdf));
                break;
            case "obsolete":
                duration = getString(
                        AppSettings.getInstance().getStringResId("mycouponlist_invalidtime"),
                        Utility.getDisplayDateFromResponse(mContext, mmrmMyCouponInquiryBean.getObsolete_datetime(), sdf));
                break;
            case "transferred":
                data.setTransferAccount(mmrmMyCouponInquiryBean.getTransfer_account());
                duration = getString(
                        AppSettings.getInstance().getStringResId("mycouponlist_transferredtime"),
                        Utility.getDisplayDateFromResponse(mContext, mmrmMyCouponInquiryBean.getTransferred_datetime(), sdf));
                break;
            case "redeemed":
                duration = getString(
                        AppSettings.getInstance().getStringResId("mycouponlist_usedtime"),
                        Utility.getDisplayDateFromResponse(mContext, mmrmMyCouponInquiryBean.getRedeemed_datetime(), sdf));
                break;
            // Any other status, such as an unused coupon, shows its usable period string as it
            // comes from the response.
            default:
                duration = getString(
                        AppSettings.getInstance().getStringResId("mycouponlist_usableduration"),
                        mmrmMyCouponInquiryBean.getDuration());
                break;
        }
        data.setDuration(duration);

        if (couponInfo != null) {
            if (!couponInfo.getBrand_ids().isEmpty()) {
                // Brand name and image fill in only if that brand was returned by the brand
                // provider.
                int brandId = couponInfo.getBrand_ids().get(0);
                BrandInformationBean brandInfo = brandInfoMap.get(brandId);

                if (brandInfo != null) {
                    data.setBrandName(brandInfo.getTitle());
                    data.setBrandImageUrl(brandInfo.getFeature_image_small().getUrl());
                }
            }

            data.setTitle(couponInfo.getTitle());
            data.setCouponImageUrl(couponInfo.getFeature_image().getUrl());
            data.setCanTransfer(couponInfo.isCan_transfer());
        }

        if (allBrandsAvailable != null) {
            data.setAll_brands_avaliable(allBrandsAvailable.booleanValue());
        }
        // A missing count is shown as "0".
        String storeCountStr = storeCount != null ? String.valueOf(storeCount) : "0";
        data.setUsableStoreAmount(storeCountStr);

        return data;
    }


    /**
     * onTransferButtonClick works on the coupon stored by setCoupon in onCouponClick.
     */
    private void onTransferClick(View view) {
        onTransferButtonClick();
        formDialog.dismiss();
    }

    private void onDetailClick(MyCouponData data, View view) {
        openWebPage(data.getFunticketUrl());
        formDialog.dismiss();
    }

    private void requestBrandInfo(List<Integer> brandIdList) {
        // Without a brand provider nothing is requested or marked pending, so rows show without
        // brand details.
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIdList,
                brandInfoList -> onBrandInfoLoaded(brandInfoList));
        }
    }

    private void requestCouponInfo(List<Integer> couponIdList) {
        // An empty list, such as when every coupon is already cached, starts no request and adds
        // no pending entry.
        if (!couponIdList.isEmpty()) {
            showProgressDialog();
            // The CacheProvider simple name is the key; onCouponInfoLoaded and onBrandInfoFailed
            // remove the same key.
            pendingRequests.add(CacheProvider.getInstance().getClass().getSimpleName());
            CacheProvider.getInstance().getCacheInformation(
                    mContext,
                    couponIdList,
                    true,
                    couponInfoList -> onCouponInfoLoaded(couponInfoList),
                    (showFailedDialog, requestClassName, errorMsg) -> onBrandInfoFailed(showFailedDialog, requestClassName, errorMsg)
            );
        }
    }

    private void loadCoupons(int loadMode) {
        // The parameter also overwrites the field, which onLoadMore and the empty-page check read.
        this.loadMode = loadMode;
        //重新載入時清除所有暫存的資料
        if (loadMode == 11) {
            nextOffset = 0;
            couponAdapter.clear();
            loadMoreListener.resetState();
            couponDataList.clear();

            // Brand information is kept across reloads; coupon information and store counts are
            // fetched again.
            couponInfoMap.clear();
            storeCountMap.clear();
            allBrandsAvailableMap.clear();
        }

        //參數：目前分頁的offset、所選tab對應的type，以及會員的access token
        MyCouponListBody.Params mmrmMyCouponInquiryParams = new MyCouponListBody.Params();
        // couponFilter is the API value of the selected tab: valid, invalid or transferred.
        mmrmMyCouponInquiryParams.setType(couponFilter);
        mmrmMyCouponInquiryParams.setOffset(nextOffset);
        MyCouponListBody mmrmMyCouponInquiryBody = new MyCouponListBody(
                mmrmMyCouponInquiryParams,
                MemberHelper.getMemberAccessToken(mContext));

        //送出request
        showProgressDialog();
        // Added before sending, so checkLoadingDone cannot finish early while the list request is
        // outstanding.
        pendingRequests.add(responseCallback.getClass().getName());
        ApiClient.getInstance().sendRequest(
                mmrmMyCouponInquiryBody,
                new ApiRequest<>(mContext, responseCallback));
    }

    /**
     * 搜尋此couponId可使用的店數
     */
    private void requestStoreCount(int couponId) {
        if (getStoreProvider() != null) {
            // Added once per call, so each distinct coupon id holds its own pending entry.
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId,
                    result -> onStoreCountLoaded(couponId, result),
                    (showFailedDialog, requestClassName, errorMsg) -> onStoreCountFailed(showFailedDialog, requestClassName, errorMsg));
        }
    }

    /**
     * 將取得的資料轉成MyCouponData並更新到列表上
     */
    private void showCoupons() {
        // The date pattern comes from a string resource, so dates follow the app's configured
        // format.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(
                AppSettings.getInstance().getStringResId("mycouponlist_datetimeformat")));

        List<MyCouponData> myCouponDataList = ListStream.of(couponListBeans)
            .map(bean -> toMyCouponData(sdf, bean))
            .toList();
        // The transferred badge is hidden on the transferred tab, where every row is a transferred
        // coupon.
        couponAdapter.setShowTransferredBadge(!TextUtils.equals(couponFilter, "transferred"));
        couponAdapter.addAll(myCouponDataList);
        // Appends rather than replaces; a reload has already cleared both the adapter and this
        // list.
        couponDataList.addAll(myCouponDataList);
    }

    private void checkLoadingDone() {
        // Rows are built only when no list, coupon, brand or store request is outstanding.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // An error or empty state from this round skips building rows.
            if (!isErrorStatus() && !isEmptyStatus()) {
                showCoupons();
            }
        }
    }

    /**
     * 1. 宣告 UI 對像、物件
     * 2. Tab 設定tab Value
     * 3. SwipeRefresh 設定swipe refresh
     * 4. Adapter 設定adapter
     */

    private void bindViews() {
        // View lookups must run before setupTabs and setupViews, which use these fields.
        tabLayout = findViewById(R.id.tab_layout_my_coupon_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_my_coupon_list);
        recyclerView = findViewById(R.id.recycler_view_my_coupon_list);
        emptyView = findViewById(R.id.my_coupon_list_empty_view);
        moreCouponImage = findViewById(R.id.empty_view_img_my_coupon_list);
        moreCouponText = findViewById(R.id.empty_view_text_my_coupon_list);
    }

    private void setupTabs() {
        floatingButtonHelper = new FloatingButtonHelper(mContext);

        // Paging starts at offset 0.
        nextOffset = 0;
        // 2.Tab 設定tab Value
        //先把tab的文字與要傳入API的字串做成對應表，接下來取出tab文字後再轉換成API字串
        tabValueMap.put(getString(AppSettings.getInstance().getStringResId("mycouponlist_optionmycoupon")), "valid");
        // The tab's display text is the key the tab listener later looks up to get the API value.
        validTab = tabLayout.newTab()
                .setText(AppSettings.getInstance().getStringResId("mycouponlist_optionmycoupon"));
        tabLayout.addTab(validTab);

        tabValueMap.put(getString(AppSettings.getInstance().getStringResId("mycouponlist_optionhistory")), "invalid");
        historyTab = tabLayout.newTab()
            .setText(AppSettings.getInstance().getStringResId("mycouponlist_optionhistory"));
        tabLayout.addTab(historyTab);

        // The transferred tab exists only when the app configuration does not hide it, so
        // transferredTab may stay null.
        if (!AppSettings.getInstance().getAppConfig().getMyCouponTransferHidden()) {
            tabValueMap.put(getString(AppSettings.getInstance().getStringResId("mycouponlist_optiontransferred")), "transferred");
            transferredTab = tabLayout.newTab()
                .setText(AppSettings.getInstance().getStringResId("mycouponlist_optiontransferred"));
            tabLayout.addTab(transferredTab);
        }
    }

    private void setupViews() {
        // Titles, images and strings come from AppSettings resource lookups, not fixed resources.
        setNavTitleText(AppSettings.getInstance().getStringResId("mycouponlist_title"));
        setEmptyViewContent(
            AppSettings.getInstance().getDrawableResId("img_mycoupon_list_empty_n"),
            getString(AppSettings.getInstance().getStringResId("mycouponlist_empty")));
        FontApplier.applyToTabLayout(tabLayout);
        FontApplier.applyToView(this.emptyView);
        // Tapping the empty view opens the coupon activity page.
        emptyView.setOnClickListener(view -> onMoreCouponClick(view));

        FontApplier.applyToView(moreCouponText);
        moreCouponImage.setImageResource(AppSettings.getInstance().getDrawableResId("img_mycoupon_list_morecoupon_n"));
        moreCouponText.setText(AppSettings.getInstance().getStringResId("mycouponlist_b_couponactivity"));

        setOnErrorViewClickListener(view -> onErrorRetry(view));
        setOnEmptyViewClickListener(view -> onEmptyViewClick(view));
        // Attached after the tabs were added, so the first tab's automatic selection does not
        // trigger a load. onCreate loads explicitly instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab's text back to its API value and reloads that tab from offset 0.
                if (!TextUtils.isEmpty(tab.getText())) {
                    String tabText = (String) tab.getText();
                    couponFilter = tabValueMap.get(tabText);
                    MyCouponModuleEventHelper.getInstance().openMyCouponList(couponFilter);
                    couponAdapter.setFooterLoading(false);
                    loadCoupons(11);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // 3. SwipeRefresh 設定swipe refresh
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        // 4. Adapter 設定adapter
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        final DividerItemDecoration decoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        decoration.setDrawable(AppConfig.getInstance().getDivider());
        // Created through the overridable getCouponAdapter so a subclass can provide its own
        // adapter.
        couponAdapter = getCouponAdapter();
        // A delegate is applied only when a subclass returns one; the default is null.
        if (getViewHolderDelegate() != null) couponAdapter.setViewHolderDelegate(getViewHolderDelegate());
        couponAdapter.setFooterState(true);
        couponAdapter.setShowBrandInfo(!AppSettings.getInstance().getAppConfig().isSingleBrand());
        couponAdapter.setClickListener(data -> onCouponClick(data));
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, RecyclerView view) {
                if (swipeRefreshLayout.isRefreshing())
                    return;
                // Next pages are requested only while paging is open and no other request is
                // pending, so page loads never overlap.
                if (loadMode != 13 && pendingRequests.isEmpty())
                    loadCoupons(12);
            }
        };
        recyclerView.setAdapter(couponAdapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    private void onMoreCouponClick(View view) {
        openCouponActivity();
    }

    /**
     * Logs the click with the current tab value before routing to the coupon list page.
     */
    protected void openCouponActivity() {
        MyCouponModuleEventHelper.getInstance().myCouponClickCouponActivity(couponFilter);
        ARouter
                .getInstance()
                .build(getString(R.string.rp_activity_coupon_list_provider))
                .navigation(mContext);
    }

    /**
     * Builds a two-action dialog (transfer, detail), each action preceded by a 1-pixel separator
     * line, and keeps it in formDialog.
     */
    protected void showCouponOptions(MyCouponData data){
        int padding = getResources().getDimensionPixelSize(R.dimen.form_dialog_padding);

        List<FormItem> formItems = new ArrayList<>();

        int themeColor = R.color.color_coupon_brat_text_blue;
        // Uses the same padding, colour and border as the detail action.
        ActionItemBuilder transferAction = new ActionItemBuilder(mContext)
            .setPadding(0,padding,0,padding)
            .setText(AppSettings.getInstance().getStringResId("mycouponlist_b_transfer"))
            .setTextColor(ContextCompat.getColor(mContext, themeColor))
            .setBackground(R.dimen.form_item_border_size);
        transferAction.getView().setGravity(Gravity.CENTER);
        transferAction.getView().setOnClickListener(view -> onTransferClick(view));

        ActionItemBuilder detailAction = new ActionItemBuilder(mContext)
            .setPadding(0, padding, 0, padding)
            .setText(AppSettings.getInstance().getStringResId("mycouponlist_b_detail"))
            .setTextColor(ContextCompat.getColor(mContext, themeColor))
            .setBackground(R.dimen.form_item_border_size);
        detailAction.getView().setGravity(Gravity.CENTER);
        detailAction.getView().setOnClickListener(view -> onDetailClick(data, view));

        formItems.add(
            new DiscountHeaderItem(mContext)
                .setHeight(AppUtils.toPx(mContext,1))
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_complete_content_separate_line"))));
        formItems.add(transferAction);

        formItems.add(
            new DiscountHeaderItem(mContext)
                .setHeight(AppUtils.toPx(mContext,1))
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_complete_content_separate_line"))));
        formItems.add(detailAction);

        formDialog = Utility.showFormDialog(
            mContext,
            getString(AppSettings.getInstance().getStringResId("mycouponlist_a_choosetitle")),
            getString(AppSettings.getInstance().getStringResId("g_cancel")),
            formItems);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_coupon_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound, tabs created, then the adapter and listeners set up,
        // because loadCoupons uses couponAdapter and loadMoreListener.
        super.onCreate(savedInstanceState);
        bindViews();
        setupTabs();
        setupViews();
        loadCoupons(11);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tabValue;
        // An intent without extras reloads the current tab; extras without the tab key take the
        // default path, which also reloads.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("coupon_list_tab")) {
                tabValue = intent.getExtras().getString("coupon_list_tab");
            } else {
                onIntentDefault(intent);
                return;
            }
        } else {
            onIntentValid(intent);
            return;
        }
        // Unknown tab values fall back to the valid handling.
        switch (tabValue) {
            case "valid":
                onIntentValid(intent);
                break;
            case "transferred":
                onIntentTransferred(intent);
                break;
            case "invalid":
                onIntentHistory(intent);
                break;
            default:
                onIntentValid(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name for analytics each time the activity resumes.
        setGACurrentScreen(getString(R.string.ga_my_coupon_list_activity_name));
    }

    @Override
    protected void openCouponList(String focusTab) {
        // Reloads the currently selected tab; focusTab is not used here.
        loadCoupons(11);
    }

    protected void onIntentHistory(Intent intent) {
        // Selecting a different tab reloads through the tab listener, so only an already-selected
        // tab needs an explicit reload.
        if (historyTab.isSelected()) {
            loadCoupons(11);
        } else {
            historyTab.select();
        }
    }

    protected void onIntentValid(Intent intent) {
        // Reloads whatever tab is currently selected, using the current couponFilter.
        loadCoupons(11);
    }

    protected void onIntentTransferred(Intent intent) {
        // When the transferred tab is hidden (null), the current tab is reloaded instead.
        if (transferredTab == null || transferredTab.isSelected()) {
            loadCoupons(11);
        } else {
            transferredTab.select();
        }
    }

    protected void onIntentDefault(Intent intent) {
        onIntentValid(intent);
    }

    /**
     * Hook for subclasses. Returning null keeps the adapter's own view holders.
     */
    protected BaseAdapterViewHolderDelegate<MyCouponData> getViewHolderDelegate() {
        return null;
    }

    protected MyCouponListAdapter getCouponAdapter() {
        // Created once and reused, so setupViews and later calls share the same adapter.
        if (couponAdapter == null) {
            couponAdapter = new MyCouponListAdapter(mContext);
        }
        return couponAdapter;
    }
}
