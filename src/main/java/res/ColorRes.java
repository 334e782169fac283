package res;

import com.miacucina.app.R;

/**
 * Colours of the member's coupon screens and the mission detail.
 */
public final class ColorRes {
    /** The grey laid over a coupon that cannot be used. */
    public static final int MASK_COLOR = R.color.my_coupon_mask;
    public static final int MASK_TEXT_COLOR = R.color.my_coupon_mask_text;
    public static final int mmrmcommon_colorStatusBar = R.color.coupon_detail_status_bar;
    public static final int mission_unopen_image_mask = R.color.mission_mask_overlay;
    public static final int mission_unopen_image_mask_text = R.color.mission_mask_text;
}
