/*
 * Plain holder for one entry of the milestone list, filled through setters. Titles are null-safe
 * on read, and the task progress list comes back empty rather than null. The status is handed back
 * exactly as stored, so a missing status reaches readers as null.
 */
package com.ixvovo.mmrmmission.model.local;

import com.ixvovo.mmrmmission.model.backend.MyMissionTaskProgressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One milestone of a mission as the milestone list shows it: its title, the milestone before it,
 * the member's progress in its tasks and its status ("finished", "in_progress" or none while
 * locked).
 */
public class MissionDetailMilestoneOverviewData {
    private int milestoneId;
    private String milestoneTitle;
    /**
     * Reads as "" when never set or set to null, so it can be shown without a null check.
     */
    private String previousTitle;
    private int milestoneTaskProgressCount;
    private int milestoneTaskCompleteAmount;
    /**
     * Per-task progress beans; a new empty list stands in for null and is not kept, so fill it
     * through the setter.
     */
    private List<MyMissionTaskProgressBean> milestoneTaskProgress;
    private String status;

    public int getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(int milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getMilestoneTitle() {
        return milestoneTitle == null ? "" : milestoneTitle;
    }

    public void setMilestoneTitle(String milestoneTitle) {
        this.milestoneTitle = milestoneTitle;
    }

    public String getPreviousTitle() {
        return previousTitle == null ? "" : previousTitle;
    }

    public void setPreviousTitle(String previousTitle) {
        this.previousTitle = previousTitle;
    }

    public int getMilestoneTaskProgressCount() {
        return milestoneTaskProgressCount;
    }

    public void setMilestoneTaskProgressCount(int milestoneTaskProgressCount) {
        this.milestoneTaskProgressCount = milestoneTaskProgressCount;
    }

    public int getMilestoneTaskCompleteAmount() {
        return milestoneTaskCompleteAmount;
    }

    public void setMilestoneTaskCompleteAmount(int milestoneTaskCompleteAmount) {
        this.milestoneTaskCompleteAmount = milestoneTaskCompleteAmount;
    }

    public List<MyMissionTaskProgressBean> getMilestoneTaskProgress() {
        return milestoneTaskProgress == null ? new ArrayList<>() : milestoneTaskProgress;
    }

    public void setMilestoneTaskProgress(List<MyMissionTaskProgressBean> milestoneTaskProgress) {
        this.milestoneTaskProgress = milestoneTaskProgress;
    }

    public String getStatus() {
        // Unlike the titles, null is not replaced here; compare with TextUtils.equals, or with a
        // constant first, to stay null-safe.
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
