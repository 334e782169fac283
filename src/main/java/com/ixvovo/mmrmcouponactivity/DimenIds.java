package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Sizes of the coupon's detail page.
 */
public final class DimenIds {
    public static final int keyValueTextSize = R.dimen.coupon_detail_keyvalue_text_size;
    /** What the title leaves free for the brand badge. */
    public static final int titleWidthOffset = R.dimen.coupon_detail_title_width_offset;
}
