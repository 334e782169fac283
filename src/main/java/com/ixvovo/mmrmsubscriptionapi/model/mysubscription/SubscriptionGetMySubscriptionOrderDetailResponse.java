/*
 * Unwraps the single order from the results object of the detail answer.
 */
package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Get My Subscription Order Detail API.
 */
public class SubscriptionGetMySubscriptionOrderDetailResponse extends BaseResponse<SubscriptionGetMySubscriptionOrderDetailResponse.Results> {
    @Override
    public SubscriptionOrderBean getData() {
        // A missing results object or order gives a new empty bean, never null.
        return results == null || results.order == null ? new SubscriptionOrderBean() : results.order;
    }

    public static class Results {
        private SubscriptionOrderBean order;
    }
}
