package com.ixvovo.mmrmcouponactivity.helper;

/**
 * State shared by the coupon activity screens.
 */
public class CouponActivityController {

    /**
     * Set after a redemption; the coupon activity list reloads on its next resume and clears it.
     */
    public static boolean COUPON_ACTIVITY_LIST_REFRESH = false;
}
