/*
 * Builds the request for a cart's scheduled order promotion. The constructor hands the cart id in
 * Params, together with the member's access token, to the base body.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the scheduled order promotion a cart would get.
 */
public class PreApplyCartAvailableOrderPromotionalActivityBody extends BaseParameterBody<PreApplyCartAvailableOrderPromotionalActivityBody.Params> {
    public PreApplyCartAvailableOrderPromotionalActivityBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * The only parameter, set once in the constructor and never changed after that.
         */
        private int cart_id;

        public Params(int cartId) {
            this.cart_id = cartId;
        }
    }
}
