package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Reward Redeem API: the signed-in member claims one of their rewards.
 */
public class RewardRedeemBody extends BaseParameterBody<RewardRedeemBody.Params> {

    public RewardRedeemBody(Params params) {
        setRequestParameter(params);
        setMemberAccessToken(MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));
    }

    public static class Params {
        private int my_reward_id;

        public void setMy_reward_id(int my_reward_id) {
            this.my_reward_id = my_reward_id;
        }
    }
}
