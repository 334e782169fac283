/*
 * Lists subscription activity categories and opens the program list for the category the user
 * taps. The category request starts on creation and again when the user taps the empty or error
 * view. A navigation-bar button fetches brief terms of type "subscription" and opens the first
 * matching term. Each request shows a progress dialog that its onRequestDone dismisses.
 */
package com.ixvovo.mmrmsubscription;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixvovo.mmrmbase.helper.SubscriptionReflectHelper;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionActivityCategoryBean;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetActivityCategoryBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetActivityCategoryResponse;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import subscriptionservice.SubscriptionApiService;
import termapi.TermApiService;
import font.FontApplier;

import java.util.ArrayList;

@Route(path = "/subscription/SubscriptionActivityListActivity")
public class SubscriptionActivityCategoryListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView myProgramButton;
    private adapters.ActivityCategoryAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_subscription_activity_category_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupViews();
        // setupViews creates the adapter that loadActivityCategories clears, so the load must come
        // after it.
        loadActivityCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.ga_subscription_activity_list));
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.subscription_activity_list_recycler_view);
        myProgramButton = (TextView) findViewById(R.id.subscription_activity_list_my_subscription_button);
    }

    private void setupViews() {
        setNavTitleText(getString(AppSettings.getInstance().getStringRes("subscriptionactivitylist_title")));
        setEmptyViewContent(AppSettings.getInstance().getDrawableRes("img_subscribe_list_empty_n"),
                getString(AppSettings.getInstance().getStringRes("subscriptionactivitylist_empty")));
        addNavRightButton(getString(AppSettings.getInstance().getStringRes("g_subscription_b_privacy")),
                ContextCompat.getColor(this, AppSettings.getInstance().getColorRes("bar_text_main")),
                this::onPrivacyClick);
        // Empty and error views both reload the categories.
        setOnEmptyViewClickListener(this::onEmptyRetryClick);
        setOnErrorViewClickListener(this::onErrorRetryClick);
        FontApplier.apply(myProgramButton);
        myProgramButton.setText(AppSettings.getInstance().getStringRes("subscriptionactivitylist_b_mysubscription"));
        myProgramButton.setOnClickListener(this::onMyProgramClick);
        adapter = new adapters.ActivityCategoryAdapter(mContext);
        // Only the category id is passed on to the program list screen.
        adapter.setOnCategoryClickListener((activityCategoryBean) -> openCategoryProgramList(activityCategoryBean));
        adapter.setFooterState(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 訂閱活動列表樣式
        adapter.setListStyle(SubscriptionLocalConfigHelper.getInstance().getSubscriptionActivityListStyle());
    }

    private void onPrivacyClick(View view) {
        requestSubscriptionTerm();
    }

    private void onEmptyRetryClick(View view) {
        loadActivityCategories();
    }

    private void onErrorRetryClick(View view) {
        loadActivityCategories();
    }

    private void onMyProgramClick(View view) {
        openMySubscriptionPage2();
    }

    private void openCategoryProgramList(SubscriptionActivityCategoryBean activityCategoryBean) {
        ARouter.getInstance()
                .build(getString(R.string.route_subscription_program_list))
                .withInt("subscription_program_list_category_id", activityCategoryBean.getId())
                .navigation();
    }

    /**
     * API 1 : 取得訂閱條款
     */
    private void requestSubscriptionTerm() {
        BriefTermBody.Params params = new BriefTermBody.Params();
        // Double-brace initialisation builds an anonymous ArrayList subclass holding the single
        // type "subscription", which filters the terms requested.
        params.setType(new ArrayList<String>() {{
            add("subscription");
        }});
        BriefTermBody body = new BriefTermBody(params);
        // The dialog is dismissed in termCallback.onRequestDone.
        showProgressDialog();
        TermApiService.getInstance().getBriefTerm(body, new ApiRequest<>(mContext, termCallback));
    }

    private ApiCallback<BriefTermResponse> termCallback = new ApiCallback<BriefTermResponse>() {
        @Override
        public void onRequestSuccess(BriefTermResponse response) {
            // Opens the first returned term whose type is "subscription". If none matches, nothing
            // opens beyond the dismissed progress dialog.
            ListStream.of(response.getData())
                    .filter(this::isSubscriptionTerm)
                    .findFirst()
                    .ifPresent(this::openTermDetail);
        }

        private boolean isSubscriptionTerm(TermInformationBean termInformationBean) {
            return TextUtils.equals("subscription", termInformationBean.getType());
        }

        private void openTermDetail(TermInformationBean termInformationBean) {
            // Passes only the first entry of the bean's terms, serialised with Gson, along with a
            // screen name and read type.
            ARouter.getInstance()
                    .build(getString(R.string.route_term))
                    .withString("term_screen_name", getString(R.string.term_screen_name_subscription))
                    .withString("term_term", new Gson().toJson(termInformationBean.getTerms().get(0)))
                    .withInt("term_read_type", 0x85)
                    .navigation(mContext);
        }

        @Override
        public void onRequestDone(String requestTag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestID, String rm) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
        }
    };

    /**
     * <h1>API 2: 活動</h1>
     */
    private void loadActivityCategories() {
        showProgressDialog();
        // Clearing first keeps a retry from appending duplicate categories.
        adapter.clear();
        SubscriptionGetActivityCategoryBody body = new SubscriptionGetActivityCategoryBody();
        SubscriptionApiService.getInstance().getActivityCategory(body, new ApiRequest<>(this, categoryCallback));
    }



    private ApiCallback<SubscriptionGetActivityCategoryResponse> categoryCallback = new ApiCallback<SubscriptionGetActivityCategoryResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetActivityCategoryResponse response) {
            // On success the data is appended to the adapter that loadActivityCategories has just
            // cleared.
            if (response.isEmpty()) {
                // 如果Data為空 就顯示無訂閱畫面
                setEmptyStatus(true);
            } else {
                // 反之 隱藏無訂閱畫面
                setEmptyStatus(false);
                adapter.addAll(response.getData());
            }
        }

        @Override
        public void onRequestDone(String requestTag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestID, String rm) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            // Switching to the error view lets a tap on it retry the load.
            setErrorStatus(true);
        }
    };



    /**
     * 跳轉至子頁面 : 我的訂閱
     */
    public void openMySubscriptionPage2() {
        // Opening goes through SubscriptionReflectHelper, not a route string.
        SubscriptionReflectHelper.getInstance().openMySubscriptionPage(this);
    }

}
