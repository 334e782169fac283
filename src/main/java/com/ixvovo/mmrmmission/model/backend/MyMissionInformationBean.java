package com.ixvovo.mmrmmission.model.backend;

import java.util.ArrayList;
import java.util.List;

import app.util.text.FormatUtils;

/**
 * The member's progress on one mission: the totals over its tasks, the milestone being worked on
 * and the progress in each milestone.
 */
public class MyMissionInformationBean {
    private int mission_id;
    private int current_milestone_id;
    private String mission_task_count;
    private String mission_task_amount;
    private String mission_task_progress_count;
    private String mission_task_progress_amount;
    private List<MyMissionMilestoneBean> milestones;

    public int getMission_id() {
        return mission_id;
    }

    public int getCurrent_milestone_id() {
        return current_milestone_id;
    }

    public List<MyMissionMilestoneBean> getMilestones() {
        return milestones == null ? new ArrayList<>() : milestones;
    }

    /**
     * The milestone the member is working on; an empty one when it is not in the list.
     */
    public MyMissionMilestoneBean getCurrentMyMilestone() {
        for (MyMissionMilestoneBean milestone : getMilestones()) {
            if (milestone.getMilestone_id() == current_milestone_id) {
                return milestone;
            }
        }
        return new MyMissionMilestoneBean();
    }

    /**
     * The number of distinct tasks completed.
     */
    public int getMissionTaskCount() {
        return FormatUtils.parseNumber(mission_task_count);
    }

    /**
     * The number of distinct tasks to complete.
     */
    public int getMissionTaskAmount() {
        return FormatUtils.parseNumber(mission_task_amount);
    }

    /**
     * The progress made over all tasks, each completion counted.
     */
    public int getMissionTaskProgressCount() {
        return FormatUtils.parseNumber(mission_task_progress_count);
    }

    /**
     * The progress needed over all tasks, each completion counted.
     */
    public int getMissionTaskProgressAmount() {
        return FormatUtils.parseNumber(mission_task_progress_amount);
    }
}
