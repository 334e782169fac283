package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Strings of the coupon's detail page: its analytics screen name and the route of the stores
 * that accept the coupon.
 */
public final class StringIds {
    public static final int couponDetailScreenName = R.string.ga_coupon_detail;
    public static final int applicableStoreRoutePath = R.string.route_coupon_applicable_store;
}
