package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get My Program Detail API: one of the member's subscriptions.
 */
public class SubscriptionGetMyProgramDetailBody extends BaseParameterBody<SubscriptionGetMyProgramDetailBody.Params> {
    public SubscriptionGetMyProgramDetailBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int subscription_id;

        public Params(int subscription_id) {
            this.subscription_id = subscription_id;
        }
    }
}
