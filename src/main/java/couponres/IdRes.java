/*
 * Holds the coupon code screen's view ids as constants, so the screen's code refers to these names
 * rather than to the generated R ids.
 */
package couponres;

import com.miacucina.app.R;

/**
 * View ids of the coupon code screen.
 */
public final class IdRes {
    public static final int rootLayout = R.id.coupon_code_root;
    public static final int closeButton = R.id.coupon_code_close_button;
    public static final int topImage = R.id.coupon_code_top_image;
    public static final int couponImage = R.id.coupon_code_coupon_image;
    public static final int titleText = R.id.coupon_code_title;
    public static final int durationText = R.id.coupon_code_duration;
    public static final int barcodeTypeSwitch = R.id.coupon_code_type_switch;
    public static final int barcodePager = R.id.coupon_code_pager;
    public static final int pageIndicator = R.id.coupon_code_indicator;
}
