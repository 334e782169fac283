package com.ixvovo.mmrmnetwork.model.member;

/**
 * The member's coupons at a glance.
 */
public class CouponSummaryBean {
    private int valid_coupon_amount;

    /**
     * The number of coupons the member can still use.
     */
    public int getValid_coupon_amount() {
        return valid_coupon_amount;
    }
}
