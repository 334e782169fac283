/*
 * Shows the signed-in member's subscription programs. Each load fires one list request and then
 * one privilege-detail request per privilege id in each program, plus a brand lookup per detail
 * when a provider exists. Each outstanding call adds a class-name tag to pendingRequests and
 * removes one tag when it finishes. refreshIfIdle pushes programPacks and privilegeDataSet into
 * the adapter and hides the progress dialog only once that list is empty. Tapping redeem either
 * runs the self-redeem helper or opens the redeem page. A successful self-redeem reopens this
 * screen, which reloads through onNewIntent.
 */
package com.ixvovo.mmrmsubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.SubscriptionReflectHelper;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmsubscription.helper.SubscriptionSelfRedeemHelper;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import subscriptionservice.SubscriptionApiService;
import font.FontApplier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 以 @Route 註冊路徑供 ARouter 跳轉
@Route(path = "/subscription/MySubscriptionProgramListActivity")
public class MySubscriptionProgramListActivity extends BaseActivity {

    // 訂閱按鈕
    private TextView subscribeButton;
    // RecyclerView 元件承載所有 View
    private RecyclerView recyclerView;
    // 列表 Adapter
    private adapters.MyProgramAdapter adapter;
    // 保存等待回應的列表，如果都收到就一次更新
    private List<String> pendingRequests = new ArrayList<>();

    /**
     * Replaced on every load and filled from the list response; it reaches the adapter only
     * through refreshIfIdle, so rows stay hidden until all pending calls finish.
     */
    private List<SubscriptionMyProgramPack> programPacks = new ArrayList<>();
    /**
     * Collects one SubscriptionPrivilegeData per successful detail response. The set merges
     * entries that its equality treats as the same.
     */
    private Set<SubscriptionPrivilegeData> privilegeDataSet = new HashSet<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_my_subscription_program_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run first because setupViews uses the bound views. setupViews creates the
        // adapter that loadMyProgramList clears, so the load comes last.
        bindViews();
        setupViews();
        loadMyProgramList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when this screen is reopened with CLEAR_TOP | SINGLE_TOP after a self-redeem;
        // the list is fetched again so redeemed privileges show their new state.
        loadMyProgramList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not just on creation.
        setGACurrentScreen(getString(R.string.ga_my_subscription_program_list));
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.my_subscription_program_list_recycler_view);
        subscribeButton = (TextView) findViewById(R.id.my_subscription_program_list_subscribe_button);
    }

    private void setupViews() {
        // 設定標題
        setNavTitleText(getString(AppSettings.getInstance().getStringRes("mysubscriptionprogramlist_title")));
        // 設定 Empty 圖片
        setEmptyViewContent(AppSettings.getInstance().getDrawableRes("img_mysubscription_list_empty_n"),
                getString(AppSettings.getInstance().getStringRes("mysubscriptionprogramlist_empty")));
        // 設定導覽列右側按鈕
        addNavRightButton(getString(AppSettings.getInstance().getStringRes("g_subscription_b_orderhistory")),
                ContextCompat.getColor(this, AppSettings.getInstance().getColorRes("bar_text_main")),
                this::openOrderHistory);
        // 設定錯誤區域被點擊的事件
        setOnErrorViewClickListener(this::onErrorRetryClick);
        // 設定無資料區域被點擊的事件
        setOnEmptyViewClickListener(MySubscriptionProgramListActivity::onEmptyClick);
        // 訂閱按鈕文字設定與點擊監聽
        FontApplier.apply(subscribeButton);
        subscribeButton.setText(AppSettings.getInstance().getStringRes("mysubscriptionprogramlist_b_subscription"));
        subscribeButton.setOnClickListener(this::onSubscribeClick);
        // MyProgramAdapter 設定
        adapter = new adapters.MyProgramAdapter(mContext);
        // The list has no paging footer; all programs arrive in one response.
        adapter.setFooterState(false);
        adapter.setOnProgramClickListener(this::openPrivilegeDetail);
        adapter.setOnRedeemClickListener(this::onRedeemClick);
        // RecycleView 設定
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void openOrderHistory(View v) {
        ARouter.getInstance()
                .build(getString(R.string.route_subscription_order_history))
                .navigation();
    }

    private void onErrorRetryClick(View v) {
        loadMyProgramList();
    }

    /**
     * Looks up the tapped id among the pack's own privileges. For example, with myPrivilegeId 7
     * whose bean has privilege_id 3, it goes on to search privilegeDataList for privilegeId 3. If
     * no bean has id 7, it opens the redeem page directly.
     */
    private void onRedeemClick(int myPrivilegeId, SubscriptionMyProgramPack myProgramPack, Set<SubscriptionPrivilegeData> privilegeDataList) {
        Runnable openRedeemPageAction = () -> openRedeemPage(myProgramPack, privilegeDataList, myPrivilegeId);
        ListStream.of(myProgramPack.getMy_privilege())
                .filter(myPrivilegeBean -> isSameMyPrivilegeId(myPrivilegeId, myPrivilegeBean))
                .findFirst()
                .ifPresentOrElse(myPrivilegeBean -> checkPrivilegeSelection(privilegeDataList, openRedeemPageAction, myPrivilegeBean), openRedeemPageAction);
    }

    private static void onEmptyClick(View v) {

    }

    private void onSubscribeClick(View v) {
        openSubscriptionPage2();
    }

    private void openPrivilegeDetail(int programId) {
        ARouter.getInstance()
                .build(getString(R.string.route_my_program_detail))
                .withInt("subscription_myprogram_detail_subscription_id", programId)
                .navigation();
    }

    /**
     * The pack and the whole privilege set travel as Gson JSON strings, so the target screen must
     * parse them back with matching types.
     */
    private void openRedeemPage(SubscriptionMyProgramPack myProgramPack, Set<SubscriptionPrivilegeData> privilegeDataList, int myPrivilegeId) {
        ARouter.getInstance()
                .build(getString(R.string.route_privilege_redeem))
                .withString("subscription_code_subscription_myprogrampack", new Gson().toJson(myProgramPack))
                .withString("subscription_code_subscription_privilegelist", new Gson().toJson(privilegeDataList))
                .withInt("subscription_code_subscription_select_my_privilege_id", myPrivilegeId)
                .navigation();
    }

    private static boolean isSameMyPrivilegeId(int myPrivilegeId, SubscriptionMyPrivilegeBean myPrivilegeBean) {
        return myPrivilegeBean.getId() == myPrivilegeId;
    }

    /**
     * The redeem page opens only when the self-redeem helper reports that it did not take over
     * this privilege.
     */
    private void runIfNotHandled(SubscriptionMyPrivilegeBean myPrivilegeBean, Runnable openRedeemPageAction, SubscriptionPrivilegeData privilegeData) {
        if (!handleSelfRedeem(privilegeData, myPrivilegeBean)) {
            openRedeemPageAction.run();
        }
    }

    private static boolean isSamePrivilege(SubscriptionMyPrivilegeBean myPrivilegeBean, SubscriptionPrivilegeData privilegeData) {
        return privilegeData.getPrivilegeId() == myPrivilegeBean.getPrivilege_id();
    }

    /**
     * The self-redeem helper is reached only when the set holds data whose privilege id equals the
     * bean's privilege_id. With no match, the redeem page opens as the fallback.
     */
    private void checkPrivilegeSelection(Set<SubscriptionPrivilegeData> privilegeDataList, Runnable openRedeemPageAction, SubscriptionMyPrivilegeBean myPrivilegeBean) {
        ListStream.of(privilegeDataList)
                .filter(privilegeData -> isSamePrivilege(myPrivilegeBean, privilegeData))
                .findFirst()
                .ifPresentOrElse((privilegeData) -> runIfNotHandled(myPrivilegeBean, openRedeemPageAction, privilegeData), openRedeemPageAction);
    }

    /**
     * API 1: 取得我的訂閱方案列表
     */
    private void loadMyProgramList() {
        showProgressDialog();
        // Clearing the adapter and replacing both collections keeps a reload or retry from
        // appending to rows and privilege data left by the previous load.
        adapter.clear();
        programPacks = new ArrayList<>();
        privilegeDataSet = new HashSet<>();
        // The tag is registered before the request starts, so refreshIfIdle cannot see an empty
        // list while this call is outstanding.
        pendingRequests.add(programListCallback.getClass().getName());
        SubscriptionGetMyProgramListBody body = new SubscriptionGetMyProgramListBody(MemberHelper.getMemberAccessToken(this));
        SubscriptionApiService.getInstance().getMyProgramList(body, new ApiRequest<>(this, programListCallback));
    }

    private ApiCallback<SubscriptionGetMyProgramListResponse> programListCallback = new ApiCallback<SubscriptionGetMyProgramListResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetMyProgramListResponse response) {
            // The empty case starts no detail requests, so programPacks stays empty and
            // refreshIfIdle adds no rows.
            if (response.isEmpty()) {
                // 如果Data為空 就顯示無訂閱畫面
                setEmptyStatus(true);
                // 沒有訂閱紀錄的話mysubscription_b_subscription要顯示 setVisibility = 0
                subscribeButton.setVisibility(View.VISIBLE);
            } else {
                // 反之 隱藏無訂閱畫面
                setEmptyStatus(false);
                // 有訂閱紀錄的話mysubscription_b_subscription要隱藏 setVisibility = 8
                subscribeButton.setVisibility(View.GONE);
                programPacks = response.getData();
                // One detail request is started per privilege id. For example, two programs with 2
                // and 3 ids queue 5 requests, and each adds its own tag to pendingRequests.
                for (SubscriptionMyProgramPack myProgramPack : programPacks) {
                    for (int privilegeId : myProgramPack.getProgram().getPrivilege_id()) {
                        loadPrivilegeDetail(privilegeId);
                    }
                }
            }
        }

        @Override
        public void onRequestDone(String requestTag) {
            // Removes one matching tag and redraws only if none remain.
            pendingRequests.remove(requestTag);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestID, String rm) {
            // This path changes no tags itself; the error view's click handler starts
            // loadMyProgramList again.
            Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            setErrorStatus(true);
        }
    };

    /**
     * API 2: 取得權益詳細資料
     */
    private void loadPrivilegeDetail(int privilegeDetailId) {
        showProgressDialog();
        pendingRequests.add(privilegeDetailCallback.getClass().getName());
        SubscriptionGetProgramPrivilegeDetailBody.Params params = new SubscriptionGetProgramPrivilegeDetailBody.Params(privilegeDetailId);
        SubscriptionGetProgramPrivilegeDetailBody body = new SubscriptionGetProgramPrivilegeDetailBody(params);
        SubscriptionApiService.getInstance().getProgramPrivilegeDetail(body, new ApiRequest<>(this, privilegeDetailCallback));
    }

    private ApiCallback<SubscriptionGetProgramPrivilegeDetailResponse> privilegeDetailCallback = new ApiCallback<SubscriptionGetProgramPrivilegeDetailResponse>() {

        @Override
        public void onRequestSuccess(SubscriptionGetProgramPrivilegeDetailResponse response) {
            // Clears an error state that an earlier failed detail request may have set.
            setErrorStatus(false);
            // 取得此筆權益Response
            SubscriptionPrivilegeData privilegeData = new SubscriptionPrivilegeData(response.getData());
            List<Integer> brandIdList = new ArrayList<>();
            brandIdList.add(privilegeData.getBrandId());
            // getBrandInformation用來取得品牌資料
            if (getBrandInfoProvider() != null) {
                pendingRequests.add(getBrandInfoProvider().getClass().getName());
                getBrandInfoProvider().getBrandInformation(brandIdList, map -> applyBrandInfo(response, privilegeData, map));
            }
            privilegeDataSet.add(privilegeData);
        }

        // Copies the brand title and small feature image URL into the privilege data already
        // stored in privilegeDataSet. The bean is keyed by the response's brand_id.
        private void applyBrandInfo(SubscriptionGetProgramPrivilegeDetailResponse response, SubscriptionPrivilegeData privilegeData, Map<Integer, BrandInformationBean> brandInformationBeans) {

            // 把brandId作為Key把品牌Name跟imageUrl加入至privilegeData
            BrandInformationBean brandInformationBean = brandInformationBeans.get(response.getData().getBrand_id());
            // When the map has no entry for that brand, an empty bean is used instead.
            if (brandInformationBean == null) {
                brandInformationBean = new BrandInformationBean();
            }
            privilegeData.setBrandName(brandInformationBean.getTitle());
            privilegeData.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
            // Releases the tag added when this lookup started, then retries the refresh.
            pendingRequests.remove(getBrandInfoProvider().getClass().getName());
            refreshIfIdle();
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestID, String rm) {
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
        }
    };

    /**
     * Delegates to SubscriptionSelfRedeemHelper and returns its decision. The callback shows and
     * hides the progress dialog around the helper's request and reports failures in a dialog.
     */
    private boolean handleSelfRedeem(SubscriptionPrivilegeData privilegeData, SubscriptionMyPrivilegeBean myPrivilegeBean) {
        return SubscriptionSelfRedeemHelper.handleSelfRedeem(mContext, privilegeData, myPrivilegeBean,
                new SubscriptionSelfRedeemHelper.SelfRedeemCallback() {
                    @Override
                    public void onSuccess(EmptyResultResponse emptyResultResponse) {
                        // Shows the server message; its button sends the user back to this list so
                        // the data is reloaded.
                        Utility.showCommonDialog(mContext, emptyResultResponse.getRm(), this::openMyProgramPage);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError, String requestID, String rm) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    private void openMyProgramPage(View view) {
                        // CLEAR_TOP with SINGLE_TOP reuses the existing instance and delivers
                        // onNewIntent to it, which triggers loadMyProgramList, instead of stacking
                        // a second copy.
                        ARouter.getInstance()
                                .build(getString(R.string.route_my_subscription_program_list))
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                    }
                });
    }

    /**
     * 等待多個API回調一次性更新資料並結束loading
     */
    private void refreshIfIdle() {
        // Runs after every completed call but acts only on the last one. It gives the adapter the
        // privilege set before adding the program rows, then dismisses the progress dialog.
        if (pendingRequests.isEmpty()) {
            adapter.setPrivilegeDataSet(privilegeDataSet);
            adapter.addAll(programPacks);
            dismissProgressDialog();
        }
    }

    /**
     * 工具函式
     * 跳轉至子頁面 : 訂閱
     */
    public void openSubscriptionPage2() {
        // Opening goes through SubscriptionReflectHelper, not a route string.
        SubscriptionReflectHelper.getInstance().openSubscriptionPage(this);
    }
}
