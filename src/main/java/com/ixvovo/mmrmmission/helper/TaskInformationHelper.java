/*
 * Keeps task information in memory, shared by id. InformationCache calls request only when some
 * asked id is missing and stores the answer as full or brief according to fullInfo.
 */
package com.ixvovo.mmrmmission.helper;

import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

/**
 * The tasks' information, kept in memory once loaded.
 */
public class TaskInformationHelper extends InformationCache<TaskInformationBean, TaskInformationResponse> {
    private static final TaskInformationHelper INSTANCE = new TaskInformationHelper();

    public static TaskInformationHelper getInstance() {
        return INSTANCE;
    }

    @Override
    protected void request(List<Integer> ids, boolean fullInfo, ApiRequest<TaskInformationResponse> request) {
        TaskInformationBody.Params params = new TaskInformationBody.Params();
        // The query is named "task_ids", which matches the id list set on the next line.
        params.setQuery("task_ids");
        params.setTask_ids(ids);
        params.setFull_info(fullInfo);
        MissionAPI.getInstance().taskInformation(new TaskInformationBody(params), request);
    }

    @Override
    protected int idOf(TaskInformationBean item) {
        // The key used both for caching and for matching asked ids.
        return item.getTask_id();
    }
}
