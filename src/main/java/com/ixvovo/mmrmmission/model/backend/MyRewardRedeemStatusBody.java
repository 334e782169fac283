package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the My Reward Redeem Status API: whether the signed-in member has redeemed the
 * rewards of some items (e.g. milestones).
 */
public class MyRewardRedeemStatusBody extends BaseParameterBody<MyRewardRedeemStatusBody.Params> {

    public MyRewardRedeemStatusBody(Params params) {
        setRequestParameter(params);
        setMemberAccessToken(MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));
    }

    public static class Params {
        private String type;
        private List<Integer> ids;

        /**
         * @param type what the ids are, e.g. "milestone"
         * @param ids  the items' ids
         */
        public Params(String type, List<Integer> ids) {
            this.type = type;
            this.ids = ids;
        }
    }
}
