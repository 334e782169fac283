/*
 * Plain holder for the milestone the mission detail is showing, filled through setters and read
 * back as stored; it computes nothing itself.
 */
package com.ixvovo.mmrmmission.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The milestone the member is working on: its texts, progress and tasks.
 */
public class MissionDetailMilestoneData {
    private int milestoneId;
    /**
     * Title and description have no null substitute, unlike the title getters of the overview
     * entry, so they can come back null.
     */
    private String milestoneTitle;
    private String milestoneDescription;
    /**
     * Paired with milestoneTaskCompleteAmount; both are stored as set, and nothing here checks
     * that the progress count stays within the complete amount.
     */
    private int milestoneTaskProgressCount;
    private int milestoneTaskCompleteAmount;
    private List<MissionDetailMilestoneTaskData> milestoneTasks;

    public int getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(int milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getMilestoneTitle() {
        return milestoneTitle;
    }

    public void setMilestoneTitle(String milestoneTitle) {
        this.milestoneTitle = milestoneTitle;
    }

    public String getMilestoneDescription() {
        return milestoneDescription;
    }

    public void setMilestoneDescription(String milestoneDescription) {
        this.milestoneDescription = milestoneDescription;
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

    public List<MissionDetailMilestoneTaskData> getMilestoneTasks() {
        // A fresh empty list stands in for null and is not stored, so tasks added to it are lost;
        // set the list through setMilestoneTasks.
        return milestoneTasks == null ? new ArrayList<>() : milestoneTasks;
    }

    public void setMilestoneTasks(List<MissionDetailMilestoneTaskData> milestoneTasks) {
        this.milestoneTasks = milestoneTasks;
    }
}
