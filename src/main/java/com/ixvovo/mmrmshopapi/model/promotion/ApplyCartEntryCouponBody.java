package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to use one of the member's coupons on a cart entry; coupon id 0 takes the entry's coupon
 * off.
 */
public class ApplyCartEntryCouponBody extends BaseParameterBody<ApplyCartEntryCouponBody.Params> {
    public ApplyCartEntryCouponBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int entry_id;
        private int coupon_id;

        public Params(int cartId, int entryId, int couponId) {
            this.cart_id = cartId;
            this.entry_id = entryId;
            this.coupon_id = couponId;
        }
    }
}
