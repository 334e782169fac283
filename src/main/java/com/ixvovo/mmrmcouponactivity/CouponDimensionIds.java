/*
 * Holds the dimension resource ids used by the redemption result page for option padding, text
 * sizes and the separator height, so module code refers to them by these names.
 */
package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Sizes of the redemption's result page.
 */
public final class CouponDimensionIds {
    public static final int verticalPadding = R.dimen.coupon_redeem_result_option_padding;
    public static final int textSize = R.dimen.coupon_redeem_result_text_size;
    public static final int separatorHeight = R.dimen.coupon_redeem_result_separator_height;
    public static final int keyValueTextSize = R.dimen.coupon_redeem_result_keyvalue_text_size;
}
