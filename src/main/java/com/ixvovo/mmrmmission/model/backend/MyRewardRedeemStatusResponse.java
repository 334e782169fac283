package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the My Reward Redeem Status API: one entry per item asked for.
 */
public class MyRewardRedeemStatusResponse extends BaseResponse<List<MyRewardRedeemInfoBean>> {

    @Override
    public List<MyRewardRedeemInfoBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
