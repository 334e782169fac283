/*
 * Builds the request for one reward: the reward id goes in the parameters, and the member's access
 * token is attached at construction.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the My Reward Detail API: one of the signed-in member's rewards.
 */
public class MyRewardDetailBody extends BaseParameterBody<MyRewardDetailBody.Params> {

    public MyRewardDetailBody(Params params) {
        setRequestParameter(params);
        // The token is read when the body is built, so a body that is kept and sent later carries
        // the token from that moment.
        setMemberAccessToken(MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));
    }

    public static class Params {
        private int my_reward_id;

        public void setMy_reward_id(int my_reward_id) {
            this.my_reward_id = my_reward_id;
        }
    }
}
