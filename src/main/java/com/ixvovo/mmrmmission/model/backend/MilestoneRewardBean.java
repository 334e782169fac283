package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.model.backend.mission.MissionRewardInfoBean;

import app.util.text.FormatUtils;

/**
 * One reward of a milestone: the completed tasks it needs, its stock limit and what it gives.
 */
public class MilestoneRewardBean {
    private int milestone_reward_id;
    private String complete_count;
    private boolean has_reward_limit;
    private boolean reward_stock;
    private MissionRewardInfoBean reward_info;

    public int getMilestone_reward_id() {
        return milestone_reward_id;
    }

    /**
     * The number of completed tasks needed, as text.
     */
    public String getComplete_count() {
        return complete_count == null ? "" : complete_count;
    }

    public int getCompleteCountNumeric() {
        return FormatUtils.parseNumber(getComplete_count());
    }

    /**
     * Whether only a limited number of this reward is given.
     */
    public boolean isHas_reward_limit() {
        return has_reward_limit;
    }

    /**
     * Whether a limited reward is still in stock.
     */
    public boolean isReward_stock() {
        return reward_stock;
    }

    public MissionRewardInfoBean getReward_info() {
        return reward_info == null ? new MissionRewardInfoBean() : reward_info;
    }
}
