package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get My Subscription Order List API: one page of the member's orders.
 */
public class SubscriptionGetMySubscriptionOrderListBody extends BaseParameterBody<SubscriptionGetMySubscriptionOrderListBody.Params> {
    public SubscriptionGetMySubscriptionOrderListBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int offset;

        public Params(int offset) {
            this.offset = offset;
        }
    }
}
