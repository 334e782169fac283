package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Task Information API: tasks looked up by type ("task_type") or by id
 * ("task_ids"), with or without their full information.
 */
public class TaskInformationBody extends BaseParameterBody<TaskInformationBody.Params> {

    public TaskInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String query;
        private String task_type;
        private List<Integer> task_ids;
        private boolean full_info;

        /**
         * What the lookup is by: "task_type" or "task_ids".
         */
        public void setQuery(String query) {
            this.query = query;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }

        public void setTask_ids(List<Integer> task_ids) {
            this.task_ids = task_ids;
        }

        /**
         * Whether each task comes with its content, meta and rewards.
         */
        public void setFull_info(boolean full_info) {
            this.full_info = full_info;
        }
    }
}
