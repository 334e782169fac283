package com.ixvovo.mmrmmission.model.local;

import android.text.TextUtils;

import settings.AppSettings;

/**
 * One reward of the current milestone on the mission detail: the completed tasks it needs and
 * whether the member has reached and redeemed it.
 */
public class MissionDetailMilestoneProgressData {
    private int milestoneRewardId;
    private String completeCount;
    private boolean rewardStock;
    private boolean hasRewardLimit;
    private boolean complete;
    private String redeemStatus;

    public int getMilestoneRewardId() {
        return milestoneRewardId;
    }

    public void setMilestoneRewardId(int milestoneRewardId) {
        this.milestoneRewardId = milestoneRewardId;
    }

    /**
     * The number of completed tasks needed, as text.
     */
    public String getCompleteCount() {
        return completeCount == null ? "" : completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public void setRewardStock(boolean rewardStock) {
        this.rewardStock = rewardStock;
    }

    public void setHasRewardLimit(boolean hasRewardLimit) {
        this.hasRewardLimit = hasRewardLimit;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setRedeemStatus(String redeemStatus) {
        this.redeemStatus = redeemStatus;
    }

    /**
     * The mark beside the reward: obtained once redeemed, none before.
     */
    public int getMilestoneRewardStatusImage() {
        return TextUtils.equals(redeemStatus, "redeemed") ? AppSettings.getInstance().getDrawableId("img_reward_list_obtained_n") : 0;
    }
}
