package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get Program Detail API: one program with its tiers and privileges.
 */
public class SubscriptionGetProgramDetailBody extends BaseParameterBody<SubscriptionGetProgramDetailBody.Params> {
    public SubscriptionGetProgramDetailBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int program_id;

        public Params(int program_id) {
            this.program_id = program_id;
        }
    }
}
