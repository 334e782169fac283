/*
 * Wraps the add-to-cart parameters (the cart id, the chosen merchandise with its combination
 * blocks, and the quantity) together with the member's access token in the shared request body
 * type.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to add a chosen merchandise to the cart.
 */
public class ShopAddToCartBody extends BaseParameterBody<ShopAddToCartBody.Params> {
    public ShopAddToCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    /**
     * Fixed at construction, with no setters; the merchandise object is held by reference.
     */
    public static class Params {
        private int cart_id;
        private ShopCartMerchandiseBean merchandise;
        private int amount;

        public Params(int cartId, ShopCartMerchandiseBean merchandise, int amount) {
            this.cart_id = cartId;
            this.merchandise = merchandise;
            this.amount = amount;
        }
    }
}
