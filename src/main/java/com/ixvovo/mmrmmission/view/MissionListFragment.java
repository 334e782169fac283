/*
 * Shows missions as an endlessly scrolling list, one page at a time. Each page first asks the
 * login check whether a member is signed in, then runs the member's or the public mission search
 * from the current offset. The returned ids become mission records through the mission information
 * helper and are appended in the search's order. pageCursor, lastPage and loading are shared by
 * refresh, the scroll listener and the callbacks: loading blocks overlapping requests and lastPage
 * stops scrolling from asking for more.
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
import com.ixvovo.mmrmmission.model.backend.SearchMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMissionResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionResponse;
import com.ixvovo.mmrmmission.model.local.MissionListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import java.util.List;

import config.AppConfig;
import mission.list.MissionListAdapter;
import res.IdRes;
import res.LayoutRes;
import settings.AppSettings;
import stream.ListStream;

/**
 * The mission list without category tabs: the missions open to everyone, or to the signed-in
 * member, a page at a time.
 */
@Route(path = "/mission/MissionListFragment")
public class MissionListFragment extends BaseFragment {

    /**
     * Set by the host through setOnMissionClickListener; without one, taps on rows do nothing.
     */
    public interface MissionClickListener {
        void onItemClick(int missionId);
    }

    private SwipeRefreshLayout refreshLayout;
    private MissionListAdapter missionAdapter;
    private MissionClickListener clickListener;
    /**
     * Offset sent with the next search: 0 after a refresh, then moved forward by each page's next
     * value.
     */
    private int pageCursor;
    private boolean lastPage;
    /**
     * True from loadPage until finishLoading runs on success or failure; it keeps refresh and the
     * scroll listener from starting a second request meanwhile.
     */
    private boolean loading;

    @Override
    protected int getContentView() {
        return LayoutRes.fragment_my_mission_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = getRootView().findViewById(IdRes.recycler_view);
        refreshLayout = getRootView().findViewById(IdRes.swipe_refresh_layout);
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_mission_list_empty_n"),
                getString(AppSettings.getInstance().getStringResId("mission_empty")));
        setOnErrorViewClickListener(v -> refresh());
        refreshLayout.setOnRefreshListener(this::refresh);

        missionAdapter = new MissionListAdapter(mContext);
        missionAdapter.setFooterState(false);
        missionAdapter.setOnMissionClickListener(data -> {
            if (clickListener != null) {
                clickListener.onItemClick(data.getMissionId());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        itemDecoration.setDrawable(AppConfig.getInstance().getListDivider());
        recyclerView.setAdapter(missionAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, RecyclerView view) {
                // The listener's own page number is ignored, since paging goes by pageCursor;
                // nothing is loaded after the last page or while a page is in flight.
                if (!lastPage && !loading) {
                    loadPage();
                }
            }
        });
        // The first page is loaded as soon as the view exists.
        refresh();
    }

    public void setOnMissionClickListener(MissionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void refresh() {
        // A swipe during a load is dropped: only the spinner is stopped and the running request
        // finishes, so the list isn't cleared under it.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Clearing the rows and resetting offset and last-page flag must come before loadPage, or
        // the new first page would be appended to the old rows.
        missionAdapter.clear();
        pageCursor = 0;
        lastPage = false;
        loadPage();
    }

    /**
     * Members page through the missions open to them, guests through the public ones.
     */
    private void loadPage() {
        // Set before the login check so a scroll event during the check can't start another page.
        loading = true;
        showProgressDialog();
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStateLogin() {
                // The body takes pageCursor at the moment of the call; both branches hand the same
                // next offset and id list to onPage, so paging works alike for members and guests.
                MissionAPI.getInstance().searchMyMission(new SearchMyMissionBody(new SearchMyMissionBody.Params(pageCursor)),
                        new ApiRequest<>(mContext, new PageCallback<SearchMyMissionResponse>() {
                            @Override
                            public void onRequestSuccess(SearchMyMissionResponse response) {
                                onPage(response.getNext(), response.getData().getMission_ids());
                            }
                        }));
            }

            @Override
            public void onStateNonLogin() {
                MissionAPI.getInstance().searchMission(new SearchMissionBody(new SearchMissionBody.Params(pageCursor)),
                        new ApiRequest<>(mContext, new PageCallback<SearchMissionResponse>() {
                            @Override
                            public void onRequestSuccess(SearchMissionResponse response) {
                                onPage(response.getNext(), response.getData().getMission_ids());
                            }
                        }));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A next offset not past the current one marks the last page.
     */
    private void onPage(int next, List<Integer> missionIds) {
        // Example: from pageCursor 0 a next of 20 leaves lastPage false and moves the cursor to
        // 20; if the following page answers 20 again, lastPage turns true and the cursor stays 20.
        // Math.max keeps a smaller next from moving the cursor back.
        lastPage = next <= pageCursor;
        pageCursor = Math.max(pageCursor, next);
        // An empty page must still clear loading and the spinners and update the empty view.
        if (missionIds.isEmpty()) {
            finishLoading();
            return;
        }
        MissionInformationHelper.getInstance().getCacheInformation(mContext, missionIds, false,
                missions -> {
                    // Keeps the search's id order and skips ids the helper returned no record for.
                    missionAdapter.addAll(ListStream.of(missionIds)
                            .filter(missions::containsKey)
                            .map(missionId -> new MissionListData(mContext, missions.get(missionId)))
                            .toList());
                    finishLoading();
                },
                (isNetworkError, code, message) -> {
                    // A failed record lookup leaves rows already shown in place and still clears
                    // loading, so a refresh can start over.
                    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                    setErrorStatus(true);
                    finishLoading();
                });
    }

    private void finishLoading() {
        loading = false;
        dismissProgressDialog();
        refreshLayout.setRefreshing(false);
        // The empty view follows the rows the adapter holds, not the size of the last page.
        setEmptyStatus(missionAdapter.getDataList().isEmpty());
    }

    /**
     * A page search's failure shows the error; its success is handled by the caller.
     */
    private abstract class PageCallback<T> implements ApiCallback<T> {
        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
            finishLoading();
        }

        @Override
        public void onRequestDone(String tag) {
        }
    }
}
