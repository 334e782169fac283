/*
 * Shows the signed-in user's missions as an endlessly scrolling list with progress figures.
 * loadPage runs a login check, and a logged-in user gets a searchMyMission page. The ids are
 * resolved through MissionInformationHelper into MyMissionListData items held in the missions
 * buffer, and a second request then fills in each item's progress. Items reach the adapter only in
 * checkDismissProgress, once every pendingRequests key is removed and no error is shown. A user
 * who is not logged in gets no request and ends on the empty view.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionResponse;
import com.ixvovo.mmrmmission.model.local.MyMissionListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mission.list.MyMissionListAdapter;

import settings.AppSettings;
import config.AppConfig;
import res.IdRes;
import res.LayoutRes;
import stream.ListStream;

@Route(path = "/mission/MyMissionListFragment")
public class MyMissionListFragment extends BaseFragment {
    // <editor-fold desc="載入模式">
    private static final int LOAD_MODE_REFRESH = 11;
    private static final int LOAD_MODE_LOADMORE = 12;
    private static final int LOAD_MODE_LOADMORE_NONE = 13;
    // </editor-fold>

    public interface MyMissionClickListener {
        /**
         * Receives the id of the tapped mission, forwarded by onMissionClicked.
         */
        void onItemClick(int mission_id);
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private EndlessScrollListener scrollListener;
    private MyMissionListAdapter myMissionAdapter;

    private int loadMode;
    /**
     * Paging cursor: 0 after a refresh, then the larger next value returned by the server.
     */
    private int pageCursor;
    private MyMissionClickListener clickListener;
    /**
     * Staging buffer for the current page. It is built in onInformationLoaded, given progress
     * values, then moved to the adapter and cleared.
     */
    private List<MyMissionListData> missions = new ArrayList<>();
    /**
     * Keys of in-flight steps. While the list is non-empty, loadPage refuses to start and the
     * buffer is not flushed.
     */
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutRes.fragment_my_mission_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupViews();

        // The first load runs as a refresh from cursor 0.
        loadPage(LOAD_MODE_REFRESH);
    }

    private ApiCallback<SearchMyMissionResponse> searchCallback = new ApiCallback<SearchMyMissionResponse>() {
        @Override
        public void onRequestSuccess(SearchMyMissionResponse data) {
            handleSearchResult(data.getNext(), data.getData().getMission_ids());
        }

        @Override
        public void onRequestDone(String s) {
            pendingRequests.remove(s);
            checkDismissProgress();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
        }
    };

    private void searchMyMissions() {
        showProgressDialog();

        pendingRequests.add(searchCallback.getClass().getName());

        SearchMyMissionBody.Params params =
                new SearchMyMissionBody.Params(pageCursor, true);
        MissionAPI.getInstance().searchMyMission(
                new SearchMyMissionBody(params),
                new ApiRequest<>(mContext, searchCallback)
        );
    }

    private void loadMissionInformation(List<Integer> missionIds) {
        String listKey = MissionInformationHelper.getInstance().getClass().getSimpleName();
        showProgressDialog();
        pendingRequests.add(listKey);
        MissionInformationHelper.getInstance().getCacheInformation(
                mContext,
                missionIds,
                true,
                (info) ->
                        onInformationLoaded(missionIds, listKey, info),
                (isLocatorInitFail, code, message) ->
                        onInformationFailed(listKey, isLocatorInitFail, code, message)
        );
    }

    private void handleSearchResult(Integer cursor, List<Integer> missionIds) {
        // 判斷是否是最後一頁
        if (cursor <= pageCursor)
            loadMode = LOAD_MODE_LOADMORE_NONE;
        else
            pageCursor = cursor;
        // An empty page shows the empty view only when nothing is listed and no further page
        // exists.
        if (!missionIds.isEmpty()) {
            setEmptyStatus(false);
            loadMissionInformation(missionIds);
        } else if (myMissionAdapter.getDataList().isEmpty() && loadMode == LOAD_MODE_LOADMORE_NONE)
            setEmptyStatus(true);
    }

    private void setupViews() {
        setOnErrorViewClickListener(this::onErrorRetry);
        setEmptyViewContent(
                AppSettings.getInstance().getDrawableResId("img_mission_list_empty_n"),
                getString(AppSettings.getInstance().getStringResId("mission_empty"))
        );

        refreshLayout.setOnRefreshListener(this::onRefresh);
        myMissionAdapter = new MyMissionListAdapter(mContext);
        myMissionAdapter.setFooterState(false);
        myMissionAdapter.setOnMyMissionClickListener(this::onMissionClicked);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                mContext,
                layoutManager.getOrientation()
        );

        itemDecoration.setDrawable(AppConfig.getInstance().getListDivider());
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage,
                                   RecyclerView view) {
                // Scroll-driven loads need no running swipe refresh, remaining pages and no
                // pending step.
                if (!refreshLayout.isRefreshing() &&
                        !(loadMode == LOAD_MODE_LOADMORE_NONE) &&
                        pendingRequests.isEmpty()) {
                    loadPage(LOAD_MODE_LOADMORE);
                }
            }
        };
        recyclerView.setAdapter(myMissionAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void onErrorRetry(View view) {
        // Retrying from the error view restarts from cursor 0.
        loadPage(LOAD_MODE_REFRESH);
    }

    private void onRefresh() {
        loadPage(LOAD_MODE_REFRESH);
    }

    private void onMissionClicked(MyMissionListData data) {
        if (clickListener != null)
            clickListener.onItemClick(data.getMissionId());
    }

    private void bindViews() {
        recyclerView = getRootView().findViewById(IdRes.recycler_view);
        refreshLayout = getRootView().findViewById(IdRes.swipe_refresh_layout);
    }

    public void setMyMissionClickListener(MyMissionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressWarnings("unchecked")
    private void onInformationLoaded(List<Integer> missionIds, String listKey, Map<Integer, MissionInformationBean> missionInformation) {
        setErrorStatus(false);

        // Order follows missionIds and ids without details are skipped; the items wait in the
        // buffer instead of going to the adapter.
        missions.addAll(
                ListStream.of(missionIds)
                        .filter(missionId ->
                                missionInformation.get(missionId) != null)
                        .map(missionId ->
                                new MyMissionListData(mContext, missionInformation.get(missionId)))
                        .toList()
        );

        // The progress request registers its key before listKey is removed below. Because of this
        // order, pendingRequests never empties between the two steps, and checkDismissProgress
        // cannot flush the buffer before progress is applied.
        requestMyMissionInformation(missionIds);

        pendingRequests.remove(listKey);
        checkDismissProgress();
    }

    private void onInformationFailed(String listKey, boolean isLocatorInitFail, String code, String message) {
        Utility.showRequestFailureDialog(mContext, isLocatorInitFail, message);
        setErrorStatus(true);

        pendingRequests.remove(listKey);
        checkDismissProgress();
    }

    private void loadPage(int mode) {
        // Refresh, retry and scroll loads are ignored while any step is pending.
        if (!pendingRequests.isEmpty())
            return;

        loadMode = mode;
        // Drops leftover buffered items so they are not added to the new page.
        missions.clear();

        if (loadMode == LOAD_MODE_REFRESH) {
            myMissionAdapter.clear();
            pageCursor = 0;
        }

        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStateLogin() {
                searchMyMissions();
            }

            @Override
            public void onStateNonLogin() {
                // Not logged in: cursor 0 against pageCursor 0 marks the last page, and the empty
                // id list shows the empty view when the list is empty.
                handleSearchResult(0, new ArrayList<>());
            }

            @Override
            public void onStart() {
                showProgressDialog();
                // The login check holds its own key, so the dialog stays up until the check and
                // the request it starts have both finished.
                pendingRequests.add(LoginChecker.class.getName());
            }

            @Override
            public void onFinish() {
                pendingRequests.remove(LoginChecker.class.getName());
                checkDismissProgress();
            }
        });
    }

    private ApiCallback<MyMissionInformationResponse> informationCallback = new ApiCallback<MyMissionInformationResponse>() {
        @Override
        public void onRequestSuccess(MyMissionInformationResponse data) {
            // For each buffered item, takes the first progress entry with the same mission id;
            // items without a matching entry keep their values.
            ListStream.of(missions).forEach(mission -> {
                ListStream.of(data.getData())
                        .filter(missionInfo ->
                                missionInfo.getMission_id() == mission.getMissionId())
                        .findFirst()
                        .ifPresent(missionInfo ->
                                applyProgress(mission, missionInfo));
            });
        }

        @Override
        public void onRequestDone(String s) {
            pendingRequests.remove(s);
            checkDismissProgress();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            // Unlike the other failure handlers, this one does not set the error status, so this
            // failure alone does not stop checkDismissProgress from flushing the buffer.
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    private void requestMyMissionInformation(List<Integer> missionIds) {
        showProgressDialog();

        pendingRequests.add(informationCallback.getClass().getName());

        MyMissionInformationBody.Params params =
                new MyMissionInformationBody.Params(missionIds);
        MissionAPI.getInstance().myMissionInformation(
                new MyMissionInformationBody(params),
                new ApiRequest<>(mContext, informationCallback)
        );
    }

    private void applyProgress(MyMissionListData data, MyMissionInformationBean missionInfo) {
        // The configured progress type chooses which pair of counts becomes progress and complete.
        String missionProgressType = AppSettings.getInstance().getConfig().getMissionProgressType();

        switch (missionProgressType) {
            // "unique" uses the task count and amount; "sum" and any other value fall through to
            // the progress count and amount.
            case "unique":
                data.setProgress(missionInfo.getMissionTaskCount());
                data.setComplete(missionInfo.getMissionTaskAmount());
                break;
            case "sum":
            default:
                data.setProgress(missionInfo.getMissionTaskProgressCount());
                data.setComplete(missionInfo.getMissionTaskProgressAmount());
                break;
        }
    }

    private void checkDismissProgress() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Flushes the buffer only when no error is shown and it holds items, then clears it so
            // the same items are not added twice.
            if (!isErrorStatus() && !missions.isEmpty()) {
                myMissionAdapter.addAll(missions);
                missions.clear();
            }
        }
    }
}
