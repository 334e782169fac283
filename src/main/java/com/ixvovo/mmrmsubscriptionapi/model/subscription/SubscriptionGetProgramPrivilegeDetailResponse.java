/*
 * Unwraps the single privilege from the response's results. It returns a new blank privilege when
 * the results or the privilege are absent, so callers always get a non-null bean.
 */
package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Get Program Privilege Detail API.
 */
public class SubscriptionGetProgramPrivilegeDetailResponse extends BaseResponse<SubscriptionGetProgramPrivilegeDetailResponse.Results> {
    @Override
    public SubscriptionPrivilegeBean getData() {
        return results == null || results.privilege == null ? new SubscriptionPrivilegeBean() : results.privilege;
    }

    public static class Results {
        private SubscriptionPrivilegeBean privilege;
    }
}
