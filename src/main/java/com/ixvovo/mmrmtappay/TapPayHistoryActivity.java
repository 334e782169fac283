/*
 * Shows the payment history of one card as a paged, pull-to-refresh list grouped by month. The
 * card id comes from the launching intent; loadHistoryPage sends a request for the current page,
 * and the shared apiCallback advances nextPage, detects the last page and appends results. Each
 * batch is converted to row items and interleaved with month header items before going to both the
 * adapter and historyItems, which later batches consult for month boundaries. pendingRequests,
 * loadMode and the refresh layout's state together gate further loads and decide when progress
 * indicators go away.
 */
package com.ixvovo.mmrmtappay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmtappay.model.backend.CardPayHistory;
import com.ixvovo.mmrmtappay.model.backend.CardPayHistoryData;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayHistoryBody;
import com.ixvovo.mmrmtappay.model.backend.TapPaytGetCardPayHistoryResponse;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import settings.AppSettings;
import config.AppConfig;

import stream.ListStream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/tappay/TapPayHistoryActivity")
public class TapPayHistoryActivity extends BaseActivity {
    /**
     * FIELD: view component
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * FIELD: adapter
     */
    private TapPayHistoryAdapter historyAdapter;
    /**
     * Its onLoadMore triggers next-page loads; resetState is called on every full reload.
     */
    private EndlessScrollListener scrollListener;

    /**
     * FIELD: collection
     */
    private List<CardPayHistoryData> historyItems = new ArrayList<>();
    /**
     * Request names in flight; while non-empty, next-page loads are refused and progress stays
     * visible.
     */
    private List<String> pendingRequests = new ArrayList<>();

    /**
     * FIELD: other
     */
    private String cardId;
    /**
     * Page number sent with the next request; reset to 0 on a full reload and advanced from the
     * response's next value.
     */
    private int nextPage;
    // 11: reload from the first page, 12: load the next page, 13: no more pages
    private int loadMode;

    @Override
    protected int getContentView() {
        return LayoutRes.activity_tappay_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readCardIdFromIntent();
        setupList();
        loadHistoryPage(11);
    }

    private void bindViews() {
        recyclerView = findViewById(IdRes.recycler_view);
        refreshLayout = findViewById(IdRes.swipe_refresh_layout);
    }

    private void readCardIdFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            cardId = getIntent().getExtras().getString("onlinepay_card_id");
        }
    }

    private void setupList() {
        setNavTitleText(AppSettings.getInstance().getStringId("tappayhistory_title"));
        setEmptyViewContent(getString(AppSettings.getInstance().getStringId("tappayhistory_empty")));
        setOnErrorViewClickListener(this::onErrorRetry);
        setOnEmptyViewClickListener(this::onEmptyRetry);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());
        historyAdapter = new TapPayHistoryAdapter(mContext);
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                // A next-page load is skipped while pull-to-refresh runs, after the last page, or
                // while any request is pending, so repeated scroll callbacks do not stack
                // requests.
                if (!refreshLayout.isRefreshing() && loadMode != 13
                        && pendingRequests.isEmpty()) {
                    loadHistoryPage(12);
                    historyAdapter.setFooterState(true);
                }
            }
        };
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void onErrorRetry(View pView) {
        loadHistoryPage(11);
    }

    private void onEmptyRetry(View pView) {
        loadHistoryPage(11);
    }

    private void onRefresh() {
        // Clears the end-of-list flag that onRequestSuccess sets with setLoading(true) when the
        // last page is reached.
        historyAdapter.setLoading(false);
        loadHistoryPage(11);
    }

    private void loadHistoryPage(int mode) {
        loadMode = mode;
        // A full reload resets page, adapter, scroll listener state and stored items before
        // requesting page 0.
        if (mode == 11) {
            nextPage = 0;
            historyAdapter.clear();
            scrollListener.resetState();
            historyItems.clear();
        }
        showProgressDialog();
        // Recorded before the request starts so onLoadMore sees a pending request immediately.
        pendingRequests.add(apiCallback.getClass().getName());
        TapPayAPI.getInstance().getCardPayHistory(
                new TapPayGetCardPayHistoryBody(new TapPayGetCardPayHistoryBody.RequestBody(cardId, nextPage), null, null, null),
                new ApiRequest<>(mContext, apiCallback));
    }

    private ApiCallback apiCallback = new ApiCallback<TapPaytGetCardPayHistoryResponse>() {
        @Override
        public void onRequestSuccess(TapPaytGetCardPayHistoryResponse pResponse) {
            setErrorStatus(false);
            // A next page that does not move past the requested one marks the end: requesting 0
            // and getting next 1 moves nextPage to 1, then requesting 1 and getting next 1 sets
            // loadMode 13.
            if (pResponse.getPayload().getNext().intValue() <= nextPage) {
                loadMode = 13;
                historyAdapter.setLoading(true);
            } else {
                nextPage = pResponse.getPayload().getNext();
            }
            // The empty view appears only when nothing has been loaded and the last page was
            // reached; an empty batch otherwise changes nothing.
            if (!pResponse.getPayload().getCard_pay_history().isEmpty()) {
                setEmptyStatus(false);
                appendHistoryItems(pResponse.getPayload().getCard_pay_history());
            } else if (historyItems.isEmpty() && loadMode == 13) {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String pTpCode, String pCode) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, pCode);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String pRequestName) {
            pendingRequests.remove(pRequestName);
            hideLoadingIfIdle();
        }
    };

    private void hideLoadingIfIdle() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            // Once no request remains, the refresh spinner stops and, after the last page, the
            // footer is hidden.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (loadMode == 13) {
                historyAdapter.setFooterState(false);
            }
        }
    }

    private void appendHistoryItems(List<CardPayHistory> pHistories) {
        List<CardPayHistoryData> items = new ArrayList<>();
        ListStream.of(pHistories)
                .map(this::toHistoryItem)
                .forEachIndexed((i, t) -> addWithSectionHeader(items, i, t));
        // Added to both so the next batch's first item can be compared with the last one already
        // shown.
        historyAdapter.addAll(items);
        historyItems.addAll(items);
    }

    public CardPayHistoryData toHistoryItem(CardPayHistory pHistory) {
        CardPayHistoryData item = new CardPayHistoryData();
        // Rows get view type 12; section headers from createSectionHeader get 10.
        item.setViewType(12);
        item.setId(pHistory.getTransaction_id());
        item.setTitle(pHistory.getTransaction_status());
        item.setDatetime(pHistory.getTransaction_datetime());
        item.setAmount(String.valueOf(pHistory.getAmount()));
        // Meta pairs in order: transaction id, time, status and item, each labelled from string
        // resources.
        List<KeyValueBean> meta = new ArrayList<>();
        KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setKey(getString(AppSettings.getInstance().getStringId("tappayhistory_id")));
        keyValueBean.setValue(pHistory.getTransaction_id());
        KeyValueBean keyValueBeanTime = new KeyValueBean();
        keyValueBeanTime.setKey(getString(AppSettings.getInstance().getStringId("tappayhistory_time")));
        keyValueBeanTime.setValue(pHistory.getTransaction_datetime());
        KeyValueBean keyValueBeanStatus = new KeyValueBean();
        keyValueBeanStatus.setKey(getString(AppSettings.getInstance().getStringId("tappayhistory_status")));
        keyValueBeanStatus.setValue(pHistory.getTransaction_status());
        KeyValueBean keyValueBeanItem = new KeyValueBean();
        keyValueBeanItem.setKey(getString(AppSettings.getInstance().getStringId("tappayhistory_item")));
        keyValueBeanItem.setValue(pHistory.getTransaction_item());
        meta.add(keyValueBean);
        meta.add(keyValueBeanTime);
        meta.add(keyValueBeanStatus);
        meta.add(keyValueBeanItem);
        item.setMeta(meta);
        item.setTransactionTypeNormal(pHistory.isTransactionTypeNormal());
        return item;
    }

    private void addWithSectionHeader(List<CardPayHistoryData> pItems, int pIndex, CardPayHistoryData pItem) {
        // The first item of a batch is compared with the last item of earlier batches, later ones
        // with the last entry of this batch; with nothing shown yet it always gets a header. If
        // the previous page ends in March and the batch holds March then April, only April gets a
        // header.
        if (pItems.isEmpty()) {
            if (!historyItems.isEmpty()) {
                if (!Utility.isSameMonth(
                        pItem.getDatetimeCalendar(mContext),
                        historyItems.get(historyItems.size() - 1).getDatetimeCalendar(mContext))) {
                    pItems.add(createSectionHeader(pItem));
                }
            } else {
                pItems.add(createSectionHeader(pItem));
            }
        } else {
            if (!Utility.isSameMonth(
                    pItem.getDatetimeCalendar(mContext),
                    pItems.get(pItems.size() - 1).getDatetimeCalendar(mContext))) {
                pItems.add(createSectionHeader(pItem));
            }
        }
        pItems.add(pItem);
    }

    public CardPayHistoryData createSectionHeader(CardPayHistoryData pHistoryItem) {
        // The month title pattern comes from a string resource and is formatted in the default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                getString(AppSettings.getInstance().getStringId("tappayhistory_sectiontitle")));
        CardPayHistoryData item = new CardPayHistoryData();
        item.setViewType(10);
        item.setTitle(simpleDateFormat.format(pHistoryItem.getDatetimeCalendar(mContext).getTime()));
        // Copying the item's datetime lets the header itself be compared by month when it is the
        // last entry of a list.
        item.setDatetime(pHistoryItem.getDatetime());
        return item;
    }
}
