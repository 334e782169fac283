/*
 * Shows, in a three-column grid, the missions the member has joined and completed. A refresh runs
 * a chain of requests: it pages through the joined mission ids, fetches progress for all of them,
 * and keeps those whose task count has reached the task amount. It then reads those missions'
 * details from MissionInformationHelper and adds one card per mission, showing its last progress
 * picture. Every end of the chain, success or failure, calls finishLoading, which clears the
 * loading flag that keeps two refreshes from running at once.
 */
package app.mission;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMyMissionResponse;
import com.ixvovo.mmrmmission.model.local.MyAchievementListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import mission.list.AchievementListAdapter;
import res.IdRes;
import res.LayoutRes;
import settings.AppSettings;
import stream.ListStream;

/**
 * The member's achievements: the missions the member has joined and finished, each shown by its
 * last progress picture; a tap opens the mission.
 */
@Route(path = "/mission/MyAchievementFragment")
public class MyAchievementFragment extends BaseFragment {
    private static final int COLUMNS = 3;

    private SwipeRefreshLayout refreshLayout;
    private AchievementListAdapter adapter;
    /**
     * Filled across pages by searchJoinedMissions and cleared at each refresh, so ids from an
     * earlier load never carry over.
     */
    private final List<Integer> joinedMissionIds = new ArrayList<>();
    /**
     * Set from refresh until finishLoading. While it is set, pull-to-refresh and the error view's
     * retry do nothing.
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
        // Both the error view and the pull-to-refresh gesture restart the whole chain from the
        // first page.
        setOnErrorViewClickListener(v -> refresh());
        refreshLayout.setOnRefreshListener(this::refresh);

        adapter = new AchievementListAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setOnAchievementClickListener(data -> MissionHelper.getInstance().openMissionDetail(mContext, data.getMissionId()));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
        recyclerView.setAdapter(adapter);
        refresh();
    }

    private void refresh() {
        // A second refresh during a load only stops the swipe spinner, so the running chain is not
        // started twice and the list is not cleared mid-load.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        showProgressDialog();
        // Old cards and ids are dropped before the first request, so a refresh never appends to
        // the previous result.
        adapter.clear();
        joinedMissionIds.clear();
        searchJoinedMissions(0);
    }

    /**
     * Collects the ids of every mission the member has joined, page by page.
     */
    private void searchJoinedMissions(int offset) {
        MissionAPI.getInstance().searchMyMission(new SearchMyMissionBody(new SearchMyMissionBody.Params(offset, true)),
                new ApiRequest<>(mContext, new LoadCallback<SearchMyMissionResponse>() {
                    @Override
                    public void onRequestSuccess(SearchMyMissionResponse response) {
                        joinedMissionIds.addAll(response.getData().getMission_ids());
                        // Follows the next offset only while it moves forward. For example, at
                        // offset 0 a next of 20 requests page 20, and at offset 20 a next of 20 or
                        // 0 ends paging. This way a next that does not advance cannot repeat the
                        // same request forever.
                        if (response.getNext() > offset) {
                            searchJoinedMissions(response.getNext());
                        } else {
                            loadProgress();
                        }
                    }
                }));
    }

    private void loadProgress() {
        // With no joined missions there is nothing to ask for, so the load ends here and the empty
        // view is shown.
        if (joinedMissionIds.isEmpty()) {
            finishLoading();
            return;
        }
        MissionAPI.getInstance().myMissionInformation(new MyMissionInformationBody(new MyMissionInformationBody.Params(joinedMissionIds)),
                new ApiRequest<>(mContext, new LoadCallback<MyMissionInformationResponse>() {
                    @Override
                    public void onRequestSuccess(MyMissionInformationResponse response) {
                        // Only finished missions are kept, in the order the progress response
                        // lists them.
                        List<Integer> finished = ListStream.of(response.getData())
                                .filter(MyAchievementFragment::isFinished)
                                .map(MyMissionInformationBean::getMission_id)
                                .toList();
                        loadAchievements(finished);
                    }
                }));
    }

    /**
     * A mission is finished once every task in it is completed.
     */
    private static boolean isFinished(MyMissionInformationBean mission) {
        // A mission with no tasks never counts as finished: 5 of 5 tasks is finished, 4 of 5 is
        // not, and 0 of 0 is not.
        return mission.getMissionTaskAmount() > 0 && mission.getMissionTaskCount() >= mission.getMissionTaskAmount();
    }

    private void loadAchievements(List<Integer> missionIds) {
        if (missionIds.isEmpty()) {
            finishLoading();
            return;
        }
        // On success the helper returns a map from mission id to mission details.
        MissionInformationHelper.getInstance().getCacheInformation(mContext, missionIds, true,
                missions -> {
                    // Walks the finished ids rather than the map, so the grid follows their order.
                    // Ids the helper returned no details for are skipped.
                    adapter.addAll(ListStream.of(missionIds)
                            .filter(missions::containsKey)
                            .map(missionId -> new MyAchievementListData(missionId, achievementImage(missions.get(missionId))))
                            .toList());
                    finishLoading();
                },
                (isNetworkError, code, message) -> {
                    // Repeats LoadCallback's failure handling, because this request does not go
                    // through it.
                    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                    setErrorStatus(true);
                    finishLoading();
                });
    }

    /**
     * The last of the mission's progress pictures, or its feature picture when it has none.
     */
    private static FeatureImage achievementImage(MissionInformationBean mission) {
        List<FeatureImage> images = mission.getImages();
        // Falls back to the feature picture when there are no progress pictures; with three
        // pictures, the one at index 2 is shown.
        return images.isEmpty() ? mission.getFeature_image() : images.get(images.size() - 1);
    }

    private void finishLoading() {
        loading = false;
        dismissProgressDialog();
        refreshLayout.setRefreshing(false);
        // The empty view is decided from the adapter's content after every load, including
        // failures and early ends.
        setEmptyStatus(adapter.getDataList().isEmpty());
    }

    /**
     * Shared failure handling for both MissionAPI requests; each subclass supplies only
     * onRequestSuccess.
     */
    private abstract class LoadCallback<T> implements ApiCallback<T> {
        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
            // Ends the load so the loading flag is cleared and a retry is accepted.
            finishLoading();
        }

        @Override
        public void onRequestDone(String tag) {
        }
    }
}
