/*
 * Builds the request for the coupons a cart's entries can use. The cart id goes into Params, and
 * Params and the member's token go to the base body in the constructor.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the member's coupons the cart's entries can use.
 */
public class SearchCartEntryApplicableCouponBody extends BaseParameterBody<SearchCartEntryApplicableCouponBody.Params> {
    public SearchCartEntryApplicableCouponBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * Set only through the constructor. An id that was never valid is still sent as given,
         * since no check is made here.
         */
        private int cart_id;

        public Params(int cartId) {
            this.cart_id = cartId;
        }
    }
}
