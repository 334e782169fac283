/*
 * Asks for one cart by its id, sending that id and the member's access token through the shared
 * parameter body.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the cart.
 */
public class ShopGetCartBody extends BaseParameterBody<ShopGetCartBody.Params> {
    public ShopGetCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;

        public Params(int cartId) {
            this.cart_id = cartId;
        }
    }
}
