/*
 * Wraps one privilege id as the request parameter of the privilege-detail call.
 */
package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get Program Privilege Detail API: one privilege.
 */
public class SubscriptionGetProgramPrivilegeDetailBody extends BaseParameterBody<SubscriptionGetProgramPrivilegeDetailBody.Params> {
    public SubscriptionGetProgramPrivilegeDetailBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int privilege_id;

        /**
         * The id is stored as given; no range check is made, so 0 or a negative id is sent
         * unchanged.
         */
        public Params(int privilege_id) {
            this.privilege_id = privilege_id;
        }
    }
}
