/*
 * Lists point history records a page at a time, for a subclass that calls showHistory after this
 * onCreate has built the adapter. showHistory resets the paging state and loads the first page.
 * After that, the scroll listener's onLoadMore and the error view's retry both call loadPage. Each
 * successful response appends its rows and moves offset to the response's next value. The fields
 * params, offset, lastPage and loading are shared by these callbacks, and together they decide
 * whether another request may start.
 */
package com.ixvovo.mmrmpoint;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBody;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;
import com.miacucina.app.R;

import config.AppConfig;
import pointapi.PointApi;

/**
 * A screen listing the member's history of one kind of point, newest first, a page at a time as
 * the list scrolls; subclasses say which records and may add a header above the list.
 */
public abstract class PointHistoryActivity extends BaseActivity {

    /**
     * Holds the loaded rows plus a footer, whose state this activity sets before and after each
     * page.
     */
    private PointHistoryAdapter adapter;
    /**
     * Null until showHistory runs. The same object is reused for every page, with only its offset
     * rewritten.
     */
    private PointHistoryBody.Params params;
    /**
     * Sent as the request offset. It only moves forward, to the response's next value.
     */
    private int offset;
    /**
     * Becomes true when a response's next value does not pass the current offset. After that,
     * scrolling requests no more pages.
     */
    private boolean lastPage;
    /**
     * Set on entry to loadPage and cleared in onRequestDone, so fast scrolling cannot start a
     * second request while one is in flight.
     */
    private boolean loading;

    @Override
    protected int getContentView() {
        return R.layout.point_activity_point_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.point_history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        adapter = new PointHistoryAdapter(mContext);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
        divider.setDrawable(AppConfig.getInstance().getListDividerDrawable());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                if (!lastPage && !loading) {
                    // The footer is put into its loading state before the request, so the spinner
                    // shows while the next page loads.
                    adapter.setFooterState(true);
                    loadPage();
                }
            }
        });
        // A retry requests the same page again, because offset only advances on success.
        setOnErrorViewClickListener(v -> loadPage());
    }

    /**
     * Lists the records the params select (their point id and dates), from the first page.
     */
    protected void showHistory(PointHistoryBody.Params params) {
        this.params = params;
        // Resetting offset, lastPage and the rows lets showHistory be called again with new
        // params, starting from the first page.
        offset = 0;
        lastPage = false;
        adapter.clear();
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // The offset has to be written into the shared params on every call, or each request would
        // ask for the first page again.
        params.setOffset(offset);
        showProgressDialog();
        PointApi.getInstance().pointHistory(new PointHistoryBody(params, MemberHelper.getMemberAccessToken(mContext)),
                new ApiRequest<>(mContext, new ApiCallback<PointHistoryResponse>() {
                    @Override
                    public void onRequestSuccess(PointHistoryResponse response) {
                        setErrorStatus(false);
                        // With offset 0 and next 20, lastPage is false and offset becomes 20. If
                        // the next answer also says 20, then 20 <= 20 makes it the last page. A
                        // next of 0 on the first page is the last page too.
                        lastPage = response.getNext() <= offset;
                        // Math.max keeps a smaller next value from moving the offset backwards.
                        offset = Math.max(offset, response.getNext());
                        // The footer switches to its "no more" text once the last page has
                        // arrived.
                        adapter.setNoMoreData(lastPage);
                        adapter.addAll(response.getData());
                        // The empty state is judged on every row loaded so far, not on this page
                        // alone.
                        setEmptyStatus(adapter.getDataList().isEmpty());
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                        // On failure the rows loaded earlier stay in the adapter while the error
                        // state is shown.
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        loading = false;
                        dismissProgressDialog();
                    }
                }));
    }
}
