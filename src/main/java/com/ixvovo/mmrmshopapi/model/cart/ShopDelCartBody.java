/*
 * Carries the cart id and the id of the entry to delete, plus the member's access token, in the
 * shared parameter body; both ids are fixed at construction.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to delete a cart entry.
 */
public class ShopDelCartBody extends BaseParameterBody<ShopDelCartBody.Params> {
    public ShopDelCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int entry_id;

        public Params(int cartId, int entryId) {
            this.cart_id = cartId;
            this.entry_id = entryId;
        }
    }
}
