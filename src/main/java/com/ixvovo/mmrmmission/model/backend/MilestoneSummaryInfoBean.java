package com.ixvovo.mmrmmission.model.backend;

/**
 * A milestone as listed in its mission: its id, title and the number of tasks to complete.
 */
public class MilestoneSummaryInfoBean {
    private int milestone_id;
    private String title;
    private int task_amount;

    public int getMilestone_id() {
        return milestone_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getTask_amount() {
        return task_amount;
    }
}
