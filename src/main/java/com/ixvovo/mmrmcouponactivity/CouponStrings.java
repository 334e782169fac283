package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Routes and analytics screen name of the coupon activity's detail page.
 */
public final class CouponStrings {
    public static final int route_coupon_detail = R.string.route_coupon_detail;
    public static final int route_coupon_activity_redeem_result = R.string.route_coupon_activity_redeem_result;
    public static final int ga_coupon_activity_detail = R.string.ga_coupon_activity_detail;
}
