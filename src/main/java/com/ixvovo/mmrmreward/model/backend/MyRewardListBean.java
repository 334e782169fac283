package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the member's rewards as the My Reward List API lists it.
 */
public class MyRewardListBean {
    private int my_reward_id;
    private String title;
    private String subtitle;
    private List<KeyValueBean> meta;
    private String status;

    public int getMy_reward_id() {
        return my_reward_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    /**
     * "available" (can be claimed), "redeemed" (claimed) or "refund" (taken back).
     */
    public String getStatus() {
        return status == null ? "" : status;
    }
}
