package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Colours of the coupon's detail page.
 */
public final class ColorIds {
    public static final int statusBarBackground = R.color.coupon_detail_status_bar;
}
