package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * The member's decision on an order whose items ran out of stock: "accept" the changed order or
 * "reject" (cancel) it.
 */
public class ShopOrderExceptionDecisionBody extends BaseParameterBody<ShopOrderExceptionDecisionBody.Params> {
    public ShopOrderExceptionDecisionBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;
        private String action;

        public Params(String orderNo, String action) {
            this.order_no = orderNo;
            this.action = action;
        }
    }
}
