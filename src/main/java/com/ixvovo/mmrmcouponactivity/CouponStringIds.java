package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Routes the redemption's result page opens: the new coupon, the member's coupons (its "My
 * coupons" tab) and the coupon activity list, the module's main page its "Back to offers" tab
 * returns to.
 */
public final class CouponStringIds {
    public static final int myCouponDetailRoute = R.string.router_my_coupon_detail_url;
    public static final int couponActivityRoute = R.string.router_my_coupon_url;
    public static final int mainPageRoute = R.string.router_coupon_activity_url;
}
