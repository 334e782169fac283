/*
 * Builds the Coupon Information request body, carrying the given coupon ids and no member access
 * token.
 */
package com.ixvovo.mmrmnetwork.model.mycoupon;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Coupon Information API: the coupons by id.
 */
public class CouponInformationBody extends BaseParameterBody<CouponInformationBody.Params> {

    public CouponInformationBody(List<Integer> couponIds) {
        Params params = new Params();
        // Set directly, since Params has no constructor or setter for it.
        params.coupon_ids = couponIds;
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> coupon_ids;
    }
}
