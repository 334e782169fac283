/*
 * Builds the cancel request by putting the order number into Params and then handing both the
 * Params and the member's access token to the base body in its constructor.
 */
package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request that cancels one of the member's orders.
 */
public class ShopCancelOrderBody extends BaseParameterBody<ShopCancelOrderBody.Params> {
    /**
     * Both setters run here, so the body is complete when it is built. The token is passed through
     * as it is, with no check for null or empty.
     */
    public ShopCancelOrderBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;

        public Params(String orderNo) {
            this.order_no = orderNo;
        }
    }
}
