/*
 * Shows the member's subscription orders in a vertical list with dividers, fills it page by page
 * from the subscription API, and opens an order's record through the router when a row is tapped.
 * onCreate wires the adapter and starts loading at offset 0, and loadOrders keeps requesting the
 * next offset the server returns until that offset stops growing. The adapter is the only list
 * state, and loading, the empty and error views and the retry handler all share it.
 */
package com.ixvovo.mmrmsubscription;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmsubscription.model.local.MySubscriptionOrderListData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderListBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderListResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import adapters.MyOrderAdapter;
import api.SubscriptionApi;
import config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;

/**
 * The member's subscription orders, newest first; a tap opens the order's record.
 */
@Route(path = "/subscription/MySubscriptionOrderListActivity")
public class MySubscriptionOrderListActivity extends BaseActivity {

    /**
     * Holds every page loaded so far; pages are appended, so it must be cleared before any load
     * from offset 0.
     */
    private MyOrderAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_subscription_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(getString(AppSettings.getInstance().getStringId("mysubscriptionorderlist_title")));
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_mysubscription_list_empty_n"),
                getString(AppSettings.getInstance().getStringId("mysubscriptionorderlist_empty")));
        setOnErrorViewClickListener(this::onErrorRetryClick);
        adapter = new MyOrderAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setOnOrderClickListener(this::openOrderRecord);
        RecyclerView recyclerView = findViewById(R.id.my_subscription_order_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        // The divider drawable comes from AppConfig instead of the platform default.
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.clear();
        loadOrders(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so returning from an order record reports this screen again.
        setGACurrentScreen(getString(R.string.ga_screen_my_subscription_order_list));
    }

    private void onErrorRetryClick(View view) {
        // Clearing first keeps pages that loaded before the failure from being appended twice.
        adapter.clear();
        loadOrders(0);
    }

    private void openOrderRecord(MySubscriptionOrderListData order) {
        ARouter.getInstance()
                .build(getString(R.string.route_subscription_order_record))
                .withString("my_subscription_order_detail_order_no", order.getOrderNo())
                .navigation();
    }

    /**
     * Loads the page at the offset, then the pages after it until the last.
     */
    private void loadOrders(int offset) {
        // Shown for each page and dismissed in onRequestDone, so each chained request gets its own
        // dialog cycle.
        showProgressDialog();
        SubscriptionGetMySubscriptionOrderListBody body = new SubscriptionGetMySubscriptionOrderListBody(
                new SubscriptionGetMySubscriptionOrderListBody.Params(offset), MemberHelper.getMemberAccessToken(this));
        SubscriptionApi.getInstance().getMySubscriptionOrderList(body, new ApiRequest<>(this, new ApiCallback<SubscriptionGetMySubscriptionOrderListResponse>() {
            @Override
            public void onRequestSuccess(SubscriptionGetMySubscriptionOrderListResponse response) {
                setErrorStatus(false);
                // Each response item is wrapped in MySubscriptionOrderListData and appended after
                // the earlier pages.
                adapter.addAll(ListStream.of(response.getData()).map(MySubscriptionOrderListData::new).toList());
                // Judged on the whole list, so the empty view appears only when all pages loaded
                // so far hold nothing.
                setEmptyStatus(adapter.getDataList().isEmpty());
                // Continues while the server's next offset exceeds this one: for example, offset 0
                // returning next 20 loads 20, and a page at 20 returning 20 or 0 ends the chain.
                if (response.getNext() > offset) {
                    loadOrders(response.getNext());
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                // Pages already shown stay in the adapter until a retry clears them.
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone(String tag) {
                dismissProgressDialog();
            }
        }));
    }
}
