package com.ixvovo.mmrmmission.model.backend;

import java.util.ArrayList;
import java.util.List;

import app.util.text.FormatUtils;

/**
 * The member's progress in one milestone of a mission.
 */
public class MyMissionMilestoneBean {
    private int milestone_id;
    private TaskBean task;

    public int getMilestone_id() {
        return milestone_id;
    }

    public TaskBean getTask() {
        return task == null ? new TaskBean() : task;
    }

    /**
     * The milestone's tasks: how many are completed and the progress in each.
     */
    public static class TaskBean {
        private String complete_count;
        private List<MyMissionTaskProgressBean> progress;

        public String getComplete_count() {
            return complete_count == null ? "" : complete_count;
        }

        public int getCompleteCountNumeric() {
            return FormatUtils.parseNumber(getComplete_count());
        }

        public List<MyMissionTaskProgressBean> getProgress() {
            return progress == null ? new ArrayList<>() : progress;
        }
    }
}
