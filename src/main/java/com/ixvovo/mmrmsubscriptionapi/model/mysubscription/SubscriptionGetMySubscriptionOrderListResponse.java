package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Get My Subscription Order List API: one page of orders, newest first, and the
 * offset of the next page (not past the request's when this page is the last).
 */
public class SubscriptionGetMySubscriptionOrderListResponse extends BaseResponse<SubscriptionGetMySubscriptionOrderListResponse.Results> {
    @Override
    public List<SubscriptionOrderBean> getData() {
        return results == null || results.orders == null ? new ArrayList<>() : results.orders;
    }

    public int getNext() {
        return results == null ? 0 : results.next;
    }

    public static class Results {
        private List<SubscriptionOrderBean> orders;
        private int next;
    }
}
