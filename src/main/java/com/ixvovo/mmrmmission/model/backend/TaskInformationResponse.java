/*
 * Wraps the task list so callers never see null: getData gives a fresh empty list when the server
 * sent none, and isEmpty checks that same substitute.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Task Information API: the tasks found.
 */
public class TaskInformationResponse extends BaseResponse<List<TaskInformationBean>> {

    @Override
    public List<TaskInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
