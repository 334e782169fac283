package com.ixvovo.mmrmmission.model.backend;

/**
 * The member's redeem status of one reward.
 */
public class MyRewardRedeemStatusBean {
    private int reward_id;
    private String reward_redeem_status;

    public int getReward_id() {
        return reward_id;
    }

    /**
     * "redeemed" once the member has taken the reward.
     */
    public String getReward_redeem_status() {
        return reward_redeem_status == null ? "" : reward_redeem_status;
    }
}
