package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get My Subscription Order Detail API: one of the member's orders.
 */
public class SubscriptionGetMySubscriptionOrderDetailBody extends BaseParameterBody<SubscriptionGetMySubscriptionOrderDetailBody.Params> {
    public SubscriptionGetMySubscriptionOrderDetailBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;

        public Params(String order_no) {
            this.order_no = order_no;
        }
    }
}
