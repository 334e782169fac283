package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Colours of the redemption's result page.
 */
public final class CouponColorIds {
    public static final int optionTextColor = R.color.coupon_redeem_result_option_text;
}
