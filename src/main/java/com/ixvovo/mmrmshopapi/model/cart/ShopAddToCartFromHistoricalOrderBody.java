/*
 * Builds the request that copies a past order, named by its order number, into a cart, and sends
 * the member's access token with the parameters.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to put the merchandise of a past order into the cart.
 */
public class ShopAddToCartFromHistoricalOrderBody extends BaseParameterBody<ShopAddToCartFromHistoricalOrderBody.Params> {
    public ShopAddToCartFromHistoricalOrderBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private String order_no;
        private String type;

        public Params(int cartId, String orderNo) {
            this.cart_id = cartId;
            this.order_no = orderNo;
        }

        /**
         * Optional: type stays null unless set, because the constructor takes only the cart id and
         * the order number.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
