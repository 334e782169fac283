package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Reward Redeem API: the coupons and points the member received.
 */
public class RewardRedeemResponse extends BaseResponse<RewardRedeemResultBean> {

    @Override
    public RewardRedeemResultBean getData() {
        return results == null ? new RewardRedeemResultBean() : results;
    }
}
