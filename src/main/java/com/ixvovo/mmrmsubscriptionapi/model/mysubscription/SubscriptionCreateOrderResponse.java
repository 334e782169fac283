package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Create Order API: the new, unpaid order.
 */
public class SubscriptionCreateOrderResponse extends BaseResponse<SubscriptionOrderBean> {
    @Override
    public SubscriptionOrderBean getData() {
        return results == null ? new SubscriptionOrderBean() : results;
    }
}
