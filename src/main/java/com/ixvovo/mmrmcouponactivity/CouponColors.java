package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Colours of the coupon activity's detail page.
 */
public final class CouponColors {
    public static final int detail_status_bar = R.color.coupon_detail_status_bar;
}
