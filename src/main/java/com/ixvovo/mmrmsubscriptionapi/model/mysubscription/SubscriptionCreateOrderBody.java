package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Create Order API: an order for a program's tier, a new subscription ("init")
 * or the renewal of one ("renew", with its subscription id).
 */
public class SubscriptionCreateOrderBody extends BaseParameterBody<SubscriptionCreateOrderBody.Params> {
    public SubscriptionCreateOrderBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int program_id;
        private int tier_id;
        private String type;
        private int subscription_id;

        public Params(int program_id, int tier_id, String type, int subscription_id) {
            this.program_id = program_id;
            this.tier_id = tier_id;
            this.type = type;
            this.subscription_id = subscription_id;
        }
    }
}
