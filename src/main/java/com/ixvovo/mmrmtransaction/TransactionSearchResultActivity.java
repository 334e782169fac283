/*
 * Loads the search results page by page. onCreate reads the search parameters from the intent,
 * builds the list and requests the first page, and the scroll listener requests the later pages.
 * Each successful page fetches the brands of its transactions and then appends rows with month
 * headers. The offset, lastPage and loading fields are shared by the scroll listener and the
 * request callbacks, and rows holds every row shown so far.
 */
package com.ixvovo.mmrmtransaction;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryResponse;
import com.ixvovo.mmrmtransactionapi.model.local.TransactionHistoryData;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.network.transaction.TransactionApi;
import config.AppConfig;
import settings.AppSettings;
import stream.ListStream;

/**
 * The member's transactions in the date range chosen in the history's search drawer, whose
 * request JSON comes in the "transaction_search_result_request_body" extra; grouped by month and
 * paged like the history.
 */
@Route(path = "/transaction/TransactionSearchResultActivity")
public class TransactionSearchResultActivity extends BaseActivity {

    private TransactionHistoryAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Parsed once from the intent and reused for every page; only its offset is changed between
     * requests.
     */
    private TransactionHistoryBody.Params params;
    private final List<TransactionHistoryData> rows = new ArrayList<>();
    /**
     * Offset of the next page to request, taken from the server's next value.
     */
    private int offset;
    /**
     * lastPage stops further loads, and loading blocks a second request while one is running.
     */
    private boolean lastPage;
    private boolean loading;

    @Override
    protected int getContentView() {
        return R.layout.transaction_activity_transaction_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = new Gson().fromJson(getIntent().getStringExtra("transaction_search_result_request_body"), TransactionHistoryBody.Params.class);
        setNavTitleText(AppSettings.getInstance().getStringResId("txnsearchresult_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_member_txnhistory_empty_n"),
                getString(AppSettings.getInstance().getStringResId("txnsearchresult_empty")));
        setOnErrorViewClickListener(v -> loadPage());

        RecyclerView recyclerView = findViewById(R.id.activity_transaction_search_result_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        adapter = new TransactionHistoryAdapter(mContext);
        adapter.setOnItemClickListener(data -> ARouter.getInstance().build(getString(R.string.transaction_route_detail))
                .withInt("transaction_detail_transaction_id", data.getTransactionId())
                .navigation(mContext));
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                // The listener can fire many times while scrolling. These flags limit it to one
                // request at a time and to no requests after the last page.
                if (!lastPage && !loading) {
                    adapter.setFooterState(true);
                    loadPage();
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
        divider.setDrawable(AppConfig.getInstance().getListDividerDrawable());
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnScrollListener(scrollListener);
        loadPage();
    }

    private void loadPage() {
        loading = true;
        params.setOffset(offset);
        showProgressDialog();
        TransactionApi.getInstance().getTransactionHistory(new TransactionHistoryBody(params, MemberHelper.getMemberAccessToken(mContext)),
                new ApiRequest<>(mContext, new ApiCallback<TransactionHistoryResponse>() {
                    @Override
                    public void onRequestSuccess(TransactionHistoryResponse result) {
                        setErrorStatus(false);
                        // A next value that is not beyond the current offset means there is no
                        // further page. For example, offset 20 with next 20 ends paging, while
                        // next 40 moves the offset to 40.
                        lastPage = result.getNext() <= offset;
                        // max keeps the offset from moving backwards if the server reports a
                        // smaller next value.
                        offset = Math.max(offset, result.getNext());
                        adapter.setNoMoreData(lastPage);
                        // An empty page shows the empty view only when no rows were added before;
                        // earlier pages stay visible.
                        if (result.isEmpty()) {
                            setEmptyStatus(rows.isEmpty());
                            return;
                        }
                        // Each brand is requested once, even when many transactions share it.
                        List<Integer> brandIds = ListStream.of(result.getData()).map(TransactionHistoryBean::getBrand_id).distinct().toList();
                        // Rows are built in the brand callback, after the brand data arrives, so
                        // each row's title and icon can be set as it is built.
                        getBrandInfoProvider().getBrandInformation(brandIds, brands -> addRows(result.getData(), brands));
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                        // The offset is left unchanged here, so a retry from the error view asks
                        // for the same page.
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        // Clears the in-flight flag set in loadPage and hides the progress dialog.
                        loading = false;
                        dismissProgressDialog();
                    }
                }));
    }

    /**
     * Adds the page's transactions, each after a month header when its month differs from the
     * row before it.
     */
    private void addRows(List<TransactionHistoryBean> transactions, Map<Integer, BrandInformationBean> brands) {
        SimpleDateFormat monthFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("txnhistory_sectiontitle")));
        List<TransactionHistoryData> page = new ArrayList<>();
        for (TransactionHistoryBean bean : transactions) {
            TransactionHistoryData data = new TransactionHistoryData();
            data.setViewType(12);
            data.setTransactionId(bean.getTransaction_id());
            data.setDatetime(bean.getDatetime());
            data.setTxMeta(bean.getMeta());
            // A transaction of type normal uses the positive amount format, and every other type
            // uses the negative one, with the amount filled in.
            data.setAmount(getString(AppSettings.getInstance().getStringResId(
                    TextUtils.equals(bean.getTransaction_type(), "normal") ? "txn_positiveamount" : "txn_negativeamount"), bean.getAmount()));
            BrandInformationBean brand = brands.get(bean.getBrand_id());
            // A brand missing from the lookup leaves the row's title and icon unset.
            if (brand != null) {
                data.setTitle(brand.getTitle());
                data.setIconUrl(brand.getFeature_image_small().getUrl());
            }
            // Compares with the last row of the whole list, not just this page, so a month that
            // spans two pages keeps one header. For example, a page ending in March followed by a
            // page starting in March adds no new header.
            if (rows.isEmpty() || !Utility.isSameMonth(rows.get(rows.size() - 1).getDatetimeCalendar(mContext), data.getDatetimeCalendar(mContext))) {
                TransactionHistoryData header = new TransactionHistoryData();
                header.setViewType(10);
                // The header copies the transaction's date so the next comparison can read the
                // month from it.
                header.setDatetime(data.getDatetime());
                header.setTitle(monthFormat.format(data.getDatetimeCalendar(mContext).getTime()));
                rows.add(header);
                page.add(header);
            }
            rows.add(data);
            page.add(data);
        }
        // Reached only for a non-empty page, so the empty view is hidden.
        setEmptyStatus(false);
        // Only this page's rows go to the adapter; rows keeps the full list for the header checks.
        adapter.addAll(page);
    }
}
