/*
 * Shows the member's order history as a list that loads pages of 50 as the user scrolls. onCreate
 * enters the default state, which clears the list and fetches the member profile; a successful
 * fetch then requests the first page of orders. One shared callback handles every page: it moves
 * pageOffset forward by 50, decides whether more pages remain and appends the rows.
 * pendingRequests records requests in flight, so the progress dialog and the refresh spinner close
 * only once all of them finish. Tapping a row opens that order's detail page in a web screen.
 */
package com.ixvovo.miacucina;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miacucina.app.R;
import com.ixvovo.miacucina.adapter.OrderHistoryRecyclerAdapter;
import com.ixvovo.miacucina.model.backend.OrderListResponse;
import com.ixvovo.miacucina.model.local.OrderListData;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.WebActivitySettingHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import stream.ListStream;

import order.OrderApi;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/OrderHistoryActivity")
public class OrderHistoryActivity extends BaseActivity {

    /**
     * Values for listState: DEFAULT restarts from the profile at offset 0, LOAD_MORE requests the
     * page at pageOffset, and LOADING_COMPLETE stops scroll-triggered loads.
     */
    private static final int LIST_STATE_DEFAULT = 11;
    private static final int LIST_STATE_LOAD_MORE = 12;
    private static final int LIST_STATE_LOADING_COMPLETE = 13;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.order_list)
    RecyclerView mOrderList;

    private EndlessScrollListener loadMoreListener;

    private OrderHistoryRecyclerAdapter adapter;

    private MemberProfileDataBean memberProfile;

    private int listState;
    /**
     * Offset for the next order request; reset to 0 on restart and raised by 50 after each
     * successful page.
     */
    private int pageOffset;
    /**
     * Total reported by the last response, compared with pageOffset to detect the last page.
     */
    private int totalCount;

    /**
     * Tags of requests in flight. The profile request adds the helper's simple class name, and
     * order requests add the callback's full class name.
     */
    private List<String> pendingRequests = new ArrayList<>();

    private void initState() {
        listState = LIST_STATE_DEFAULT;
    }

    private void setupViews() {
        setNavTitleText(R.string.orderhistory_title);
        setOnEmptyViewClickListener(this::onEmptyViewClicked);
        setOnErrorViewClickListener(this::onErrorViewClicked);

        // Pull-to-refresh always restarts from the first page and refetches the profile.
        mSwipeRefreshLayout.setOnRefreshListener(() -> switchListState(LIST_STATE_DEFAULT));

        // add divider for order list.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_default_recycler_view_item_divider));

        // create order list adapter
        adapter = new OrderHistoryRecyclerAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setListener(this::openOrderDetail);

        // create order list load more listener
        loadMoreListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int i, RecyclerView recyclerView) {
                // Ignores scroll-triggered loads while a pull refresh runs or after the last page
                // has arrived.
                if (!mSwipeRefreshLayout.isRefreshing() && listState != LIST_STATE_LOADING_COMPLETE) {
                    // While still DEFAULT (no page has returned yet) this repeats the full
                    // restart; otherwise it fetches the next page.
                    switchListState(listState == LIST_STATE_DEFAULT ? LIST_STATE_DEFAULT : LIST_STATE_LOAD_MORE);
                }
            }
        };

        // set adapters and listeners to order list
        mOrderList.setAdapter(adapter);
        mOrderList.addItemDecoration(dividerItemDecoration);
        mOrderList.setLayoutManager(linearLayoutManager);
        mOrderList.addOnScrollListener(loadMoreListener);

    }

    /**
     * Retry from the empty view does nothing until a profile has been loaded.
     */
    private void onEmptyViewClicked(View view) {
        if (memberProfile != null) {
            switchListState(LIST_STATE_LOAD_MORE);
        }
    }

    private void onErrorViewClicked(View view) {
        // With a known profile the retry asks again for the page at the current pageOffset;
        // without one it restarts from the profile fetch.
        switchListState(memberProfile != null ? LIST_STATE_LOAD_MORE : LIST_STATE_DEFAULT);
    }

    private void openOrderDetail(OrderListData orderListData) {

        // Filled with the detail base URL, the store name and the order id, followed by a fixed
        // final path segment.
        final String temp = "%s/%s/order/%s/eyJicmFuZCI6Im1pYSJ9";
        // For example, base B, store S and order 7 give B/S/order/7/ followed by that fixed
        // segment.
        String orderDetailUrl = String.format(temp, getString(R.string.order_detail_url), orderListData.getOrderStoreCName(), orderListData.getOrderId());

        // Uses a fixed title instead of the page title and hides the web toolbar.
        new WebActivitySettingHelper(mContext, orderDetailUrl)
                .setTitle(getString(R.string.orderrecorddetail_title))
                .setTitleFromWebPage(false)
                .setToolbarEnable(false)
                .build();
    }

    private void loadMemberProfile() {
        // get member profile then load orders
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                // The error view lets the user retry through onErrorViewClicked; onRequestDone
                // still clears the pending tag.
                setErrorStatus(true);
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            }

            @Override
            public void onRequestDone() {
                // Must remove the same name that onStart added, or the loading dialog would never
                // close.
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getSimpleName());
                dismissLoadingIfDone();
            }

            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getSimpleName());
            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                // Kept so that later page loads and retries reuse it without fetching it again.
                memberProfile = memberProfileDataBean;

                loadOrders();
            }
        });
    }

    private void loadOrders() {
        showProgressDialog();
        // Added before the request so that the removal in onRequestDone leaves the list empty only
        // after this request ends.
        pendingRequests.add(orderListCallback.getClass().getName());

        // memberProfile must be set here; every path that reaches this method does so only after a
        // profile has loaded. The page size 50 must match the step in onRequestSuccess.
        OrderApi.getInstance().fetchOrderList(memberProfile.getMember_no(), 50, pageOffset, new ApiRequest<>(mContext, orderListCallback));
    }

    private void switchListState(int state) {
        // Stored before the switch; a state other than DEFAULT or LOAD_MORE only records the value
        // and loads nothing.
        listState = state;
        switch (state) {
            case LIST_STATE_DEFAULT:

                pageOffset = 0;
                if (adapter.getDataList().size() != 0) {
                    adapter.clear();
                }

                // Resets the scroll listener so that load-more triggers fire again for the fresh
                // list.
                loadMoreListener.resetState();
                loadMemberProfile();
                break;
            case LIST_STATE_LOAD_MORE:

                loadOrders();
                break;
        }
    }

    private void dismissLoadingIfDone() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            // Also stops a pull-to-refresh spinner once nothing is pending.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    // order list api callback
    private ApiCallback<OrderListResponse> orderListCallback = new ApiCallback<OrderListResponse>() {
        @Override
        public void onRequestSuccess(OrderListResponse response) {
            setErrorStatus(false);
            totalCount = response.getTotal();
            // Example with a total of 120: the offset goes to 50 and 100 (LOAD_MORE each time),
            // then to 150, which is at least 120, so loading is complete.
            pageOffset += 50;

            // check is loading complete
            if (totalCount <= pageOffset) {
                listState = LIST_STATE_LOADING_COMPLETE;
            } else {
                listState = LIST_STATE_LOAD_MORE;
            }

            // Non-empty pages are appended to the rows already shown, never replacing them.
            if (!response.isEmpty()) {

                setEmptyStatus(false);
                adapter.addAll(ListStream.of(response.getData()).map(OrderListData::new).toList());

            } else {
                // empty case

                if (adapter.getDataList().size() == 0 && listState == LIST_STATE_LOADING_COMPLETE) {
                    // Shown only when no rows exist and no pages remain; an empty page after
                    // earlier rows leaves them visible.
                    setEmptyStatus(true);
                }
            }
        }

        @Override
        public void onRequestDone(String tag) {
            // Tag comes from the API layer; the dialog closes only when this empties the pending
            // list.
            pendingRequests.remove(tag);
            dismissLoadingIfDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {

            // A 404 code is shown as an empty history instead of an error dialog.
            if (TextUtils.equals(code, "404")) {
                setEmptyStatus(true);
            } else {
                setErrorStatus(true);
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
        setupViews();
        // Starts the first load: clears state, fetches the profile, then the first page.
        switchListState(LIST_STATE_DEFAULT);
    }
}
