/*
 * Holds one coupon's id and title as parsed; the title reads as empty rather than null.
 */
package com.ixvovo.mmrmreward.model.backend;

/**
 * A coupon a reward gives.
 */
public class ObtainCouponsBean {
    private int coupon_id;
    private String title;

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
