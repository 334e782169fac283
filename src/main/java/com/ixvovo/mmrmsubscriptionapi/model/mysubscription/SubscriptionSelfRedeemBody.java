package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Self Redeem Privilege API: one use of a member's privilege.
 */
public class SubscriptionSelfRedeemBody extends BaseParameterBody<SubscriptionSelfRedeemBody.Params> {
    public SubscriptionSelfRedeemBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int my_privilege_id;

        public Params(int my_privilege_id) {
            this.my_privilege_id = my_privilege_id;
        }
    }
}
