/*
 * Gives dimension resource ids short constant names, grouped by screen: settings rows, coupon
 * screens, then mission pages. The private constructor keeps the class from being instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * Sizes of the settings menu rows, the member's coupon screens and the mission pages.
 */
public final class DimenRes {
    public static final int divider_height = R.dimen.setting_divider_height;
    public static final int item_padding_horizontal = R.dimen.setting_item_padding_horizontal;
    public static final int item_padding_vertical = R.dimen.setting_item_padding_vertical;
    public static final int item_text_size = R.dimen.setting_item_text_size;
    public static final int MASK_TEXT_SIZE = R.dimen.my_coupon_mask_text_size;
    public static final int TEXT_SIZE = R.dimen.my_coupon_text_size;
    public static final int KEY_VALUE_TEXT_SIZE = R.dimen.my_coupon_keyvalue_text_size;
    /**
     * Points at the same dimension as KEY_VALUE_TEXT_SIZE. Editing that one resource changes both
     * names.
     */
    public static final int mmrmmycoupon_keyValueTextSize = R.dimen.my_coupon_keyvalue_text_size;
    /** What the title leaves free for the brand badge. */
    public static final int mmrmcommon_spaceRegular = R.dimen.coupon_detail_title_width_offset;

    public static final int mission_mask_text_size = R.dimen.mission_mask_text_size;
    public static final int container_padding_size_normal = R.dimen.mission_container_padding;
    public static final int container_padding_size_small = R.dimen.mission_container_padding_small;
    public static final int item_thumbnail_size = R.dimen.mission_thumbnail_size;
    /**
     * Same name as DimenIds.key_value_text_size but a different resource, the mission one. The
     * class it is read from decides which size is used.
     */
    public static final int key_value_text_size = R.dimen.mission_key_value_text_size;

    private DimenRes() {
    }
}
