package com.ixvovo.mmrmbase.model.backend.mission;

/**
 * A coupon given as a mission reward, and how many of it.
 */
public class MissionObtainCouponBean {
    private int coupon_id;
    private String amount;

    public int getCoupon_id() {
        return coupon_id;
    }

    /**
     * The number of coupons given, as text.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }
}
