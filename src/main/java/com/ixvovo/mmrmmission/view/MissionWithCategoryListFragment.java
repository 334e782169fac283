/*
 * Shows a tabbed, paged list of missions: an "all" tab plus one tab per mission category fetched
 * from the backend. After the views are set up, the category request adds the tabs and starts a
 * refresh. The refresh follows the selected tab: the "all" tab runs a login check and a paged
 * mission search, while a category tab uses its own id list directly. Either way, the ids go to
 * MissionInformationHelper and the resolved details are appended to the adapter. Every async step
 * adds a key to pendingRequests and removes it when done, and the progress dialog and swipe
 * spinner clear only once that list is empty.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MissionCategoryBean;
import com.ixvovo.mmrmmission.model.backend.MissionCategoryBody;
import com.ixvovo.mmrmmission.model.backend.MissionCategoryResponse;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.SearchMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMissionResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionResponse;
import com.ixvovo.mmrmmission.model.local.MissionListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mission.list.MissionListAdapter;

import settings.AppSettings;
import config.AppConfig;
import res.IdRes;
import res.LayoutRes;
import stream.ListStream;

@Route(path = "/mission/MissionWithCategoryListFragment")
public class MissionWithCategoryListFragment extends BaseFragment {
    // <editor-fold desc="載入模式">
    private static final int LOAD_MODE_REFRESH = 11;
    private static final int LOAD_MODE_LOADMORE = 12;
    private static final int LOAD_MODE_LOADMORE_NONE = 13;
    // </editor-fold>

    public interface MissionClickListener {
        /**
         * Receives the id of the tapped mission, forwarded by onMissionClicked.
         */
        void onItemClick(int mission_id);
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TabLayout tabLayout;

    private EndlessScrollListener scrollListener;
    private MissionListAdapter missionAdapter;

    /**
     * Current load mode. It is set by loadPage and onCategorySelected, and handleSearchResult
     * lowers it to LOAD_MODE_LOADMORE_NONE.
     */
    private int loadMode;
    /**
     * Paging cursor sent with each search. It starts at 0 for the first page and is then replaced
     * by the larger next value the server returns.
     */
    private int pageCursor;
    private MissionClickListener clickListener;
    /**
     * Keys of in-flight steps. List.remove(Object) drops only one occurrence, so every add needs
     * its own matching remove before the progress UI can clear.
     */
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutRes.fragment_mission_with_category_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupViews();

        // Categories load first; their success callback starts the first mission page.
        loadCategories();
    }

    private ApiCallback<MissionCategoryResponse> categoryCallback = new ApiCallback<MissionCategoryResponse>() {
        @Override
        public void onRequestSuccess(MissionCategoryResponse data) {
            // Tabs are added before loadPage, so the refresh reads the selected tab, which is
            // still the "all" tab selected in setupViews.
            addCategoryTabs(data.getData());
            loadPage(LOAD_MODE_REFRESH);
        }

        @Override
        public void onRequestDone(String s) {
            // Removes the key reported for this request and lets checkDismissProgress clear the
            // dialog if nothing else is pending.
            pendingRequests.remove(s);
            checkDismissProgress();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            // Shows the error view; tapping it calls onErrorRetry, which restarts from the
            // category request.
            setErrorStatus(true);
        }
    };

    private void loadCategories() {
        showProgressDialog();

        // The key is the anonymous callback's class name, so overlapping category requests add the
        // same key twice and need two removals.
        pendingRequests.add(categoryCallback.getClass().getName());

        MissionCategoryBody.Params params =
                new MissionCategoryBody.Params();
        MissionAPI.getInstance().missionCategory(
                new MissionCategoryBody(params),
                new ApiRequest<>(mContext, categoryCallback)
        );
    }

    /**
     * Tabs are appended only while tabLayout has at most one tab. Each tab carries its bean
     * as tag, which onCategorySelected reads back.
     */
    private void addCategoryTabs(List<MissionCategoryBean> list) {
        // A count of 1 is the "all" tab alone, so a category load repeated after tabs already
        // exist adds nothing.
        if (tabLayout.getTabCount() <= 1)
            for (MissionCategoryBean category : list)
                tabLayout.addTab(tabLayout.newTab().setText(category.getTitle()).setTag(category));
    }

    private ApiCallback<SearchMissionResponse> searchCallback = new ApiCallback<SearchMissionResponse>() {
        @Override
        public void onRequestSuccess(SearchMissionResponse data) {
            // Both search callbacks give handleSearchResult the server's next cursor and the
            // page's mission ids.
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

    private void searchMissions() {
        showProgressDialog();

        pendingRequests.add(searchCallback.getClass().getName());

        SearchMissionBody.Params params =
                new SearchMissionBody.Params(pageCursor);
        MissionAPI.getInstance().searchMission(
                new SearchMissionBody(params),
                new ApiRequest<>(mContext, searchCallback)
        );
    }

    private ApiCallback<SearchMyMissionResponse> mySearchCallback = new ApiCallback<SearchMyMissionResponse>() {
        @Override
        public void onRequestSuccess(SearchMyMissionResponse data) {
            // Same path as searchCallback; only the endpoint differs, and checkLoginThenLoad
            // chooses between them.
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

        pendingRequests.add(mySearchCallback.getClass().getName());

        SearchMyMissionBody.Params params =
                new SearchMyMissionBody.Params(pageCursor);
        MissionAPI.getInstance().searchMyMission(
                new SearchMyMissionBody(params),
                new ApiRequest<>(mContext, mySearchCallback)
        );
    }

    private void loadMissionInformation(List<Integer> missionIds) {
        // The key is the helper's class simple name, so overlapping information loads share one
        // key and each must remove it.
        String listKey = MissionInformationHelper.getInstance().getClass().getSimpleName();
        showProgressDialog();
        pendingRequests.add(listKey);
        MissionInformationHelper.getInstance().getCacheInformation(
                mContext,
                missionIds,
                false,
                (info) ->
                        onInformationLoaded(missionIds, listKey, info),
                (isLocatorInitFail, code, message) ->
                        onInformationFailed(listKey, isLocatorInitFail, code, message)
        );
    }

    private void handleSearchResult(Integer cursor, List<Integer> ids) {
        // 判斷是否是最後一頁
        if (cursor <= pageCursor)
            loadMode = LOAD_MODE_LOADMORE_NONE;
        else
            pageCursor = cursor;

        // Non-empty ids hide the empty view and fetch details. An empty page shows the empty view
        // only if nothing is listed yet and no more pages remain.
        if (!ids.isEmpty()) {
            setEmptyStatus(false);

            loadMissionInformation(ids);
        } else if (missionAdapter.getDataList().isEmpty() && loadMode == LOAD_MODE_LOADMORE_NONE)
            setEmptyStatus(true);
    }

    private void setupViews() {
        setOnErrorViewClickListener(this::onErrorRetry);
        setEmptyViewContent(
                AppSettings.getInstance().getDrawableResId("img_mission_list_empty_n"),
                getString(AppSettings.getInstance().getStringResId("mission_empty"))
        );

        refreshLayout.setOnRefreshListener(this::onRefresh);
        missionAdapter = new MissionListAdapter(mContext);
        missionAdapter.setFooterState(false);
        missionAdapter.setOnMissionClickListener(this::onMissionClicked);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                mContext,
                layoutManager.getOrientation()
        );

        itemDecoration.setDrawable(AppConfig.getInstance().getListDivider());
        // Loads the next page only when no swipe refresh is running, more pages remain and nothing
        // is pending, so scroll events cannot stack duplicate requests.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage,
                                   RecyclerView view) {
                if (!refreshLayout.isRefreshing() &&
                        !(loadMode == LOAD_MODE_LOADMORE_NONE) &&
                        pendingRequests.isEmpty()) {
                    loadPage(LOAD_MODE_LOADMORE);
                }
            }
        };
        recyclerView.setAdapter(missionAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(scrollListener);

        TabLayout.Tab tab = tabLayout.newTab()
                .setText(AppSettings.getInstance().getStringResId("missionwithcategorylist_all"));
        // The "all" tab has no tag and is selected here before the listener below is registered,
        // so this selection starts no load; the first load comes from the category callback.
        tabLayout.addTab(tab, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onCategorySelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    // The "all" tab (no category tag) searches all missions; a category tab shows the missions of its category.
    private void onCategorySelected(TabLayout.Tab tab) {
        // getTabAt returns null when the position is out of range, for example -1 when no tab is
        // selected.
        if (tab == null)
            return;

        // Switching tabs discards the shown items and restarts paging from cursor 0.
        missionAdapter.clear();
        pageCursor = 0;
        loadMode = LOAD_MODE_REFRESH;

        if (tab.getTag() == null)
            checkLoginThenLoad();
        else if (tab.getTag() instanceof MissionCategoryBean) {
            MissionCategoryBean categoryBean = (MissionCategoryBean) tab.getTag();
            // With cursor 0 against pageCursor 0, handleSearchResult sets LOAD_MODE_LOADMORE_NONE,
            // so a category shows all its ids at once and endless scrolling stays off for it.
            handleSearchResult(0, categoryBean.getMission_ids());
            // This path sends no search itself, so the dialog state is checked here in case
            // nothing else is pending.
            checkDismissProgress();
        }
    }

    private void onErrorRetry(View view) {
        loadCategories();
    }

    private void onRefresh() {
        loadPage(LOAD_MODE_REFRESH);
    }

    private void onMissionClicked(MissionListData data) {
        if (clickListener != null)
            clickListener.onItemClick(data.getMissionId());
    }

    private void bindViews() {
        recyclerView = getRootView().findViewById(IdRes.recycler_view);
        refreshLayout = getRootView().findViewById(IdRes.swipe_refresh_layout);
        tabLayout = getRootView().findViewById(IdRes.tab_layout);
    }

    public void setMissionClickListener(MissionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressWarnings("unchecked")
    private void onInformationLoaded(List<Integer> missionIds, String listKey, Map<Integer, MissionInformationBean> missionInformation) {
        setErrorStatus(false);

        // Keeps the order of missionIds and drops ids that have no information entry. Example: ids
        // [3, 5, 8] with details for 3 and 8 append two items, 3 then 8.
        missionAdapter.addAll(
                ListStream.of(missionIds)
                        .filter(missionId ->
                                missionInformation.get(missionId) != null)
                        .map(missionId ->
                                new MissionListData(mContext, missionInformation.get(missionId)))
                        .toList()
        );

        pendingRequests.remove(listKey);
        checkDismissProgress();
    }

    private void onInformationFailed(String listKey, boolean isLocatorInitFail, String code, String message) {
        // Shows the failure dialog and the error view, then releases the key so the progress UI
        // can still clear.
        Utility.showRequestFailureDialog(mContext, isLocatorInitFail, message);
        setErrorStatus(true);

        pendingRequests.remove(listKey);
        checkDismissProgress();
    }

    private void loadPage(int mode) {
        this.loadMode = mode;

        // REFRESH clears the list and reruns the selected tab's load. LOADMORE goes straight to
        // the login check, which in practice happens only on the "all" tab, because category tabs
        // leave loadMode at LOAD_MODE_LOADMORE_NONE.
        if (loadMode == LOAD_MODE_REFRESH) {
            missionAdapter.clear();
            pageCursor = 0;
            onCategorySelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
        } else if (loadMode == LOAD_MODE_LOADMORE)
            checkLoginThenLoad();
    }

    private void checkLoginThenLoad() {
        // Logged-in users page through searchMyMissions and others through searchMissions; onStart
        // and onFinish hold a key for the duration of the check itself.
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStateLogin() {
                searchMyMissions();
            }

            @Override
            public void onStateNonLogin() {
                searchMissions();
            }

            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add(LoginChecker.class.getName());
            }

            @Override
            public void onFinish() {
                pendingRequests.remove(LoginChecker.class.getName());
                checkDismissProgress();
            }
        });
    }

    private void checkDismissProgress() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            // Also stops the spinner started by a pull to refresh.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}
