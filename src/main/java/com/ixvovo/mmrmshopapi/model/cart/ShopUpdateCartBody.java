/*
 * Sends a changed cart entry: the cart and entry ids pick the entry, and the merchandise and
 * amount give its new choices and quantity. All of these are fixed at construction, along with the
 * access token.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to change what was chosen in a cart entry, and its quantity.
 */
public class ShopUpdateCartBody extends BaseParameterBody<ShopUpdateCartBody.Params> {
    public ShopUpdateCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int entry_id;
        private ShopCartMerchandiseBean merchandise;
        private int amount;

        public Params(int cartId, int entryId, ShopCartMerchandiseBean merchandise, int amount) {
            this.cart_id = cartId;
            this.entry_id = entryId;
            this.merchandise = merchandise;
            this.amount = amount;
        }
    }
}
