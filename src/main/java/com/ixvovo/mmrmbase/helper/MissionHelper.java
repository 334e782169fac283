package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.RequestCallback;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

/**
 * Opens the mission pages and looks up tasks by type for other modules.
 */
public class MissionHelper {

    /**
     * Tabs of the mission page (extra "mission_tab_preselect"); the page itself asks for a login
     * on the member's tabs.
     */
    private static final int TAB_MISSION_LIST = 0;
    private static final int TAB_MY_MISSION = 1;
    private static final int TAB_MY_ACHIEVEMENT = 2;

    private static volatile MissionHelper sInstance;

    public static MissionHelper getInstance() {
        if (sInstance == null) {
            synchronized (MissionHelper.class) {
                if (sInstance == null) {
                    sInstance = new MissionHelper();
                }
            }
        }
        return sInstance;
    }

    private MissionHelper() {
    }

    private void openMissionPage(Context context, int tab) {
        ARouter.getInstance().build(context.getString(R.string.route_mission))
                .withInt("mission_tab_preselect", tab)
                .navigation(context);
    }

    public void openMissionList(Context context) {
        openMissionPage(context, TAB_MISSION_LIST);
    }

    public void openMyMission(Context context) {
        openMissionPage(context, TAB_MY_MISSION);
    }

    public void openMyAchievement(Context context) {
        openMissionPage(context, TAB_MY_ACHIEVEMENT);
    }

    public void openMissionDetail(Context context, int missionId) {
        ARouter.getInstance().build(context.getString(R.string.route_mission_detail))
                .withInt("mission_detail_mission_id", missionId)
                .navigation(context);
    }

    /**
     * Looks up the tasks of one type.
     *
     * @param context  Context
     * @param taskType e.g. "referee", "referrer_first_purchase"
     * @param fullInfo whether each task comes with its full information
     * @param callback the tasks found (empty when none)
     */
    public void searchTask(Context context, String taskType, boolean fullInfo, RequestCallback<List<TaskInformationBean>> callback) {
        TaskInformationBody.Params params = new TaskInformationBody.Params();
        params.setQuery("task_type");
        params.setTask_type(taskType);
        params.setFull_info(fullInfo);

        callback.onStart();
        MissionAPI.getInstance().taskInformation(new TaskInformationBody(params), new ApiRequest<>(context, new ApiCallback<TaskInformationResponse>() {
            @Override
            public void onRequestSuccess(TaskInformationResponse response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                callback.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                callback.onRequestDone();
            }
        }));
    }
}
