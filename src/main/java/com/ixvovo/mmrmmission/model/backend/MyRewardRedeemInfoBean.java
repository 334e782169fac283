package com.ixvovo.mmrmmission.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's redeem status of each reward of one item (e.g. a milestone).
 */
public class MyRewardRedeemInfoBean {
    private int id;
    private List<MyRewardRedeemStatusBean> my_reward_redeem_status;

    /**
     * The item's id, e.g. the milestone id.
     */
    public int getId() {
        return id;
    }

    public List<MyRewardRedeemStatusBean> getMy_reward_redeem_status() {
        return my_reward_redeem_status == null ? new ArrayList<>() : my_reward_redeem_status;
    }
}
