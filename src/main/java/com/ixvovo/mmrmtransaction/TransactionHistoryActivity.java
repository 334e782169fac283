/*
 * Shows the signed-in member's transactions as a paged list, grouped under month headers and
 * limited to a date range taken from the search settings. onCreate builds the views, then
 * loadTransactions sends a request with the current offset. requestCallback either advances the
 * offset or marks the list exhausted, then fetches brand details for the page before
 * appendTransactions converts the records, inserts month headers and adds them to the adapter.
 * Scrolling calls for the next page, pull-to-refresh reloads from offset 0, and the search drawer
 * hands its request body to a separate result screen. The pendingRequests list is shared state:
 * the progress dialog and refresh spinner stop only once it is empty, and no further page is
 * requested while it holds anything.
 */
package com.ixvovo.mmrmtransaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchTransaction;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryResponse;
import com.ixvovo.mmrmtransactionapi.model.local.TransactionHistoryData;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import app.network.transaction.TransactionApi;
import config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Stream;
import settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/transaction/TransactionHistoryActivity")
public class TransactionHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Brand details keyed by brand id, accumulated across pages so that toTransactionData can
     * title records from any page loaded so far.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Mirrors every row added to the adapter, section headers included; its last element is what
     * the next page's first record is compared with to detect a month change.
     */
    private List<TransactionHistoryData> transactionList = new ArrayList<>();
    /**
     * Class names of work in flight, namely the history request and the brand lookup; each is
     * added before its call and removed on completion, so an empty list means nothing is loading.
     */
    private List<String> pendingRequests = new ArrayList<>();

    private TransactionHistoryAdapter adapter;
    private EndlessScrollListener scrollListener;

    /**
     * Offset sent with the next request; it takes the response's next value after each page and is
     * reset to 0 on reload.
     */
    private int offset;
    /**
     * Load mode of the last request: 11 reloads from the first page, 12 appends a page, and 13
     * marks that the server has no more data, which stops further paging.
     */
    private int loadType;

    private Calendar startCalendar;
    private Calendar endCalendar;

    private SearchTransaction searchTransaction;
    private SearchDrawer searchDrawer;
    private FloatingButtonHelper floatingButtonHelper;

    @Override
    protected int getContentView() {
        return R.layout.transaction_activity_transaction_history;
    }

    /**
     * Performs initial setup when the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initDateRange sets searchTransaction and floatingButtonHelper, which
        // setupContent and initSearchDrawer use, and setupContent creates the adapter and scroll
        // listener that loadTransactions(11) clears and resets.
        initViews();
        initDateRange();
        setupContent();
        initSearchDrawer();
        loadTransactions(11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.transaction_google_analytics_screen_record_list));
    }

    /**
     * Closes the search drawer if it is open, otherwise goes back to the previous page.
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
     * Initialize all views in the activity.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.activity_transaction_history_recyclerView);
        swipeRefreshLayout = findViewById(R.id.activity_transaction_history_swipe_refresh_layout);
    }

    /**
     * Initialize default date range.
     */
    private void initDateRange() {
        floatingButtonHelper = new FloatingButtonHelper(mContext);

        searchTransaction = AppSettings.getInstance().getSearchConfig().getTransaction();

        // Looks up the search item that carries the end date; if none exists, a default
        // SearchItemBean supplies the calendar instead.
        endCalendar = Stream.of(searchTransaction.getItems())
                .filter(item -> isEndDateItem(item))
                .findFirst()
                .orElse(new SearchItemBean()).getDate().getCalendar();
        // Moves the end to the last second of its day and the start to midnight, so both boundary
        // days are covered whole; for example, a range from the 1st to the 3rd runs from 1st
        // 00:00:00 to 3rd 23:59:59.
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        startCalendar = Stream.of(searchTransaction.getItems())
                .filter(item -> isStartDateItem(item))
                .findFirst()
                .orElse(new SearchItemBean()).getDate().getCalendar();
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);

        offset = 0;
    }

    /**
     * Initialize search drawer.
     */
    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .setData(searchTransaction)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // The floating button is hidden while the drawer is open and shown again
                        // once it closes.
                        floatingButtonHelper.hide();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        floatingButtonHelper.show();
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onOkClick(String transactionRequestBody) {
                        // OK in the drawer does not filter this list; it routes to the search
                        // result screen and passes the drawer's request body as an extra.
                        ARouter.getInstance().build(getString(R.string.transaction_route_search_result))
                                .withString("transaction_search_result_request_body", transactionRequestBody)
                                .navigation();
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {

                    }

                    @Override
                    public void onViewModeChange(int expandableViewVisible) {

                    }
                })
                .build();
    }

    /**
     * Set content and initialize each widget.
     */
    private void setupContent() {
        // Set navigation text.
        setNavTitleText(AppSettings.getInstance().getStringResId("txnhistory_title"));

        // The search button is added only when the search configuration has items to offer.
        if (!searchTransaction.getItems().isEmpty()) {
            addNavRightButton(AppSettings.getInstance().getDrawableResId("btn_nav_search_std_n"), view -> openSearchDrawer(view));
        }

        // Set views.
        setOnEmptyViewClickListener(view -> retryFromEmpty(view));
        setOnErrorViewClickListener(view -> retryFromError(view));
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_member_txnhistory_empty_n"), getString(AppSettings.getInstance().getStringResId("txnhistroy_empty")));

        // Pull-to-refresh reloads from the first page through refreshTransactions.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshTransactions());

        // Set RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(AppConfig.getInstance().getListDividerDrawable());

        adapter = new TransactionHistoryAdapter(mContext);
        adapter.setOnItemClickListener(transactionData -> openTransactionDetail(transactionData));

        // onLoadMore requests the next page only when no refresh is running, the server has not
        // reported the end and nothing is pending, so one scroll cannot start duplicate requests;
        // the footer shows while the page loads.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                // 13: no more data, 12: append next page
                if (!swipeRefreshLayout.isRefreshing() && loadType != 13 && pendingRequests.isEmpty()) {
                    loadTransactions(12);
                    adapter.setFooterState(true);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Called when open search drawer.
     *
     * @param view Target view clicked.
     */
    private void openSearchDrawer(View view) {
        searchDrawer.openDrawer();
    }

    /**
     * Called when retry from empty.
     *
     * @param v Target view clicked.
     */
    private void retryFromEmpty(View v) {
        loadTransactions(offset);
    }

    /**
     * Called when retry from error.
     *
     * @param v Target view clicked.
     */
    private void retryFromError(View v) {
        loadTransactions(offset);
    }

    /**
     * Called when refresh transaction.
     */
    private void refreshTransactions() {
        // Clears the no-more-data flag that requestCallback sets when the last page arrives, so
        // paging can resume after the reload.
        adapter.setNoMoreData(false);
        // 11: reload from the first page
        loadTransactions(11);
    }

    /**
     * Called when click transaction and open activity.
     *
     * @param transactionData Transaction data.
     */
    private void openTransactionDetail(TransactionHistoryData transactionData) {
        // Passes only the transaction id as an extra; the detail screen requests the rest itself.
        ARouter.getInstance().build(getString(R.string.transaction_route_detail))
                .withInt("transaction_detail_transaction_id", transactionData.getTransactionId())
                .navigation(mContext);
    }

    // Callback

    /**
     * A callback to receive a result when the transaction history list request is complete.
     */
    private ApiCallback requestCallback = new ApiCallback<TransactionHistoryResponse>() {
        @Override
        public void onRequestSuccess(TransactionHistoryResponse result) {
            // A successful response clears any earlier error view.
            setErrorStatus(false);

            // A next value that is not past the current offset means the end was reached: with
            // offset 20, next 20 sets loadType 13 and the no-more-data flag, while next 40 moves
            // offset to 40 for the following request. The records of this page are still appended
            // below.
            if (result.getNext() <= offset) {
                loadType = 13;
                adapter.setNoMoreData(true);
            } else {
                offset = result.getNext();
            }

            if (!result.isEmpty()) {
                setEmptyStatus(false);

                // The distinct brand ids of this page are fetched in a single lookup.
                List<Integer> brandIdArr = Stream.of(result.getData())
                        .map(TransactionHistoryBean::getBrand_id)
                        .distinct()
                        .toList();

                if (getBrandInfoProvider() != null) {
                    // The brand lookup is registered in pendingRequests so the progress dialog
                    // stays up until it returns, even after onRequestDone has removed the history
                    // request.
                    pendingRequests.add(getBrandInfoProvider().getClass().getName());
                    getBrandInfoProvider().getBrandInformation(brandIdArr, listResponseMap -> {
                        brandInfoMap.putAll(listResponseMap);
                        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
                        // Records are appended only after the brand info is merged, because
                        // toTransactionData reads brandInfoMap for titles and icons.
                        appendTransactions(result.getData());
                        updateLoadingState();
                    });
                }
            } else if (transactionList.isEmpty() && loadType == 13) {
                // The empty state shows only when nothing has been displayed yet and this response
                // also marked the end of data.
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String error, String errorUserMessage) {
            // Shows a failure dialog and switches to the error view, whose click handler sends the
            // request again.
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorUserMessage, null);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String tag) {
            // Removes the entry matching the finished request's tag, then stops the loading
            // indicators if nothing else is pending.
            pendingRequests.remove(tag);
            updateLoadingState();
        }
    };

    /**
     * Request transaction history list from server.
     *
     * @param type Type of data loading.
     */
    private void loadTransactions(int type) {
        // Type 11 starts over: offset 0, an empty adapter and list, and a reset scroll listener so
        // paging counts again from the top.
        loadType = type;
        if (type == 11) {
            offset = 0;
            adapter.clear();
            scrollListener.resetState();
            transactionList.clear();
        }

        TransactionHistoryBody.Params params = new TransactionHistoryBody.Params();
        params.setQuery_start_datetime(mContext, startCalendar);
        params.setQuery_end_datetime(mContext, endCalendar);
        params.setOffset(offset);
        // The request covers startCalendar to endCalendar from the current offset, with the member
        // access token.
        TransactionHistoryBody body = new TransactionHistoryBody(params, MemberHelper.getMemberAccessToken(mContext));

        showProgressDialog();
        // The entry is added before the call, so onLoadMore's pending check already blocks further
        // pages while this one is in flight; onRequestDone removes it.
        pendingRequests.add(requestCallback.getClass().getName());
        TransactionApi.getInstance().getTransactionHistory(body, new ApiRequest<>(mContext, requestCallback));
    }

    /**
     * Appends transaction to list and set in adapter.
     *
     * @param transactions List of transaction.
     */
    private void appendTransactions(List<TransactionHistoryBean> transactions) {
        SimpleDateFormat format = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("txnhistory_sectiontitle")));

        List<TransactionHistoryData> displayList = new ArrayList<>();
        // Each bean becomes a display row, and addWithSectionHeader places a month header ahead of
        // it wherever the month changes.
        Stream.of(transactions)
                .map(transactionBean -> toTransactionData(transactionBean))
                .forEachIndexed((index, transactionData) -> {
                    addWithSectionHeader(displayList, index, transactionData);
                });

        // The adapter and transactionList receive the same rows, headers included, which keeps
        // them in step.
        adapter.addAll(displayList);
        transactionList.addAll(displayList);
    }

    /**
     * Adds {@link TransactionHistoryData} to display list.
     * It appends a section header ahead of the record if it starts a new month.
     *
     * @param displayList       List for display.
     * @param index             Index of data.
     * @param transactionHistoryData Transaction history data.
     */
    private void addWithSectionHeader(List<TransactionHistoryData> displayList, int index, TransactionHistoryData transactionHistoryData) {
        // The first row of a page is compared with the last row already shown, so a page that
        // continues the same month adds no duplicate header; with nothing shown yet, a header
        // always comes first.
        if (displayList.isEmpty()) {
            if (!transactionList.isEmpty()) {
                Calendar current = transactionHistoryData.getDatetimeCalendar(mContext);
                Calendar previous = transactionList.get(transactionList.size() - 1).getDatetimeCalendar(mContext);

                if (!Utility.isSameMonth(current, previous)) {
                    displayList.add(createSectionHeader(transactionHistoryData));
                }
            } else {
                displayList.add(createSectionHeader(transactionHistoryData));
            }

        } else {
            // Later rows are compared with the previous row of this page. A header carries its
            // record's datetime, so comparing against a header gives the same result. For example,
            // a first page of March, March, February yields header, March, March, header,
            // February.
            Calendar current = transactionHistoryData.getDatetimeCalendar(mContext);
            Calendar previous = displayList.get(displayList.size() - 1).getDatetimeCalendar(mContext);

            if (!Utility.isSameMonth(current, previous)) {
                displayList.add(createSectionHeader(transactionHistoryData));
            }
        }
        displayList.add(transactionHistoryData);
    }

    /**
     * Update loading state of widgets.
     */
    private void updateLoadingState() {
        // The dialog and refresh spinner stop only once neither a history request nor a brand
        // lookup remains pending.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Create section header according to given transaction information.
     *
     * @param transactionHistoryData Transaction history data.
     * @return Section header
     */
    public TransactionHistoryData createSectionHeader(TransactionHistoryData transactionHistoryData) {
        // The header title is the record's date formatted with the pattern held in the
        // txnhistory_sectiontitle string.
        SimpleDateFormat format = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("txnhistory_sectiontitle")));

        TransactionHistoryData header = new TransactionHistoryData();
        // 10: section header view type
        header.setViewType(10);
        header.setTitle(format.format(transactionHistoryData.getDatetimeCalendar(mContext).getTime()));
        // The header copies its record's datetime so the month comparison in addWithSectionHeader
        // still works when a header is the previous row.
        header.setDatetime(transactionHistoryData.getDatetime());

        return header;
    }

    /**
     * Converts a transaction bean to display data.
     *
     * @param transactionBean Transaction bean.
     * @return Transaction history data
     */
    public TransactionHistoryData toTransactionData(TransactionHistoryBean transactionBean) {
        TransactionHistoryData data = new TransactionHistoryData();
        // 12: transaction view type
        data.setViewType(12);
        data.setTransactionId(transactionBean.getTransaction_id());
        data.setDatetime(transactionBean.getDatetime());
        // Meta is copied into a new list, so appending the note leaves the bean's own list
        // unchanged.
        List<KeyValueBean> txMeta = new ArrayList(transactionBean.getMeta());

        if (!TextUtils.isEmpty(transactionBean.getNote())) {
            txMeta.add(new KeyValueBean(mContext.getString(AppSettings.getInstance().getStringResId("txn_note")), transactionBean.getNote()));
        }

        data.setTxMeta(txMeta);

        // Transaction type normal uses the positive amount format; any other value, null included,
        // uses the negative one.
        String amount = TextUtils.equals(transactionBean.getTransaction_type(), "normal")
                ? mContext.getString(AppSettings.getInstance().getStringResId("txn_positiveamount"), transactionBean.getAmount())
                : mContext.getString(AppSettings.getInstance().getStringResId("txn_negativeamount"), transactionBean.getAmount());

        data.setAmount(amount);
        // When brandInfoMap has no entry for the id, title and icon stay unset.
        BrandInformationBean brand = brandInfoMap.get(transactionBean.getBrand_id());
        if (brand != null) {
            data.setTitle(brand.getTitle());
            data.setIconUrl(brand.getFeature_image_small().getUrl());
        }

        return data;
    }

    /**
     * Matches search items by the drawer's end-date and start-date ids; initDateRange uses both
     * helpers.
     */
    private static boolean isEndDateItem(SearchItemBean bean) {
        return bean.getItem_id() == SearchDrawer.ITEM_END_DATE;
    }

    private static boolean isStartDateItem(SearchItemBean bean) {
        return bean.getItem_id() == SearchDrawer.ITEM_START_DATE;
    }
}
