package com.ixvovo.mmrmmission.model.local;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * One task of the current milestone on the mission detail: its texts, picture and the member's
 * progress toward its target.
 */
public class MissionDetailMilestoneTaskData {
    private int taskId;
    private String taskTitle;
    private String taskDescription;
    private int taskProgress;
    private int taskComplete;
    private FeatureImage taskFeatureImage;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public int getTaskProgress() {
        return taskProgress;
    }

    public void setTaskProgress(int taskProgress) {
        this.taskProgress = taskProgress;
    }

    /**
     * The target: completions, or the amount for an accumulating task.
     */
    public int getTaskComplete() {
        return taskComplete;
    }

    public void setTaskComplete(int taskComplete) {
        this.taskComplete = taskComplete;
    }

    public FeatureImage getTaskFeatureImage() {
        return taskFeatureImage == null ? new FeatureImage() : taskFeatureImage;
    }

    public void setTaskFeatureImage(FeatureImage taskFeatureImage) {
        this.taskFeatureImage = taskFeatureImage;
    }
}
