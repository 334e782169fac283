package res;

import com.miacucina.app.R;

/**
 * Sizes of the member's coupon screens.
 */
public final class DimenRes {
    public static final int MASK_TEXT_SIZE = R.dimen.my_coupon_mask_text_size;
    public static final int TEXT_SIZE = R.dimen.my_coupon_text_size;
    public static final int KEY_VALUE_TEXT_SIZE = R.dimen.my_coupon_keyvalue_text_size;
    public static final int mmrmmycoupon_keyValueTextSize = R.dimen.my_coupon_keyvalue_text_size;
    /** What the title leaves free for the brand badge. */
    public static final int mmrmcommon_spaceRegular = R.dimen.coupon_detail_title_width_offset;
}
