package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the member's coupons that a whole order of the cart can use.
 */
public class SearchCartApplicableOrderPromotionalActivityCouponBody extends BaseParameterBody<SearchCartApplicableOrderPromotionalActivityCouponBody.Params> {
    public SearchCartApplicableOrderPromotionalActivityCouponBody(Params params, String memberAccessToken) {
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
