package res;

import com.miacucina.app.R;

/**
 * View ids of the member's coupon screens.
 */
public final class IdRes {
    // a row of the member's coupon list
    public static final int CONTAINER = R.id.my_coupon_item_container;
    public static final int TICKET_IMAGE = R.id.my_coupon_item_ticket_image;
    public static final int TICKET_DESCRIPTION = R.id.my_coupon_item_ticket_description;
    public static final int MASK_FRAME = R.id.my_coupon_item_mask_frame;
    // the member's coupon detail
    public static final int rootLayout = R.id.my_coupon_detail_header_layout;
    public static final int nav_layout = R.id.my_coupon_detail_nav_layout;
    public static final int backButton = R.id.my_coupon_detail_back_button;
    public static final int couponImage = R.id.my_coupon_detail_image;
    public static final int maskableFrame = R.id.my_coupon_detail_brand_mask_layout;
    public static final int brandImage = R.id.my_coupon_detail_brand_image;
    public static final int scrollView = R.id.my_coupon_detail_scroll_view;
    public static final int contentView = R.id.my_coupon_detail_content_view;
    public static final int buttonLayout = R.id.my_coupon_detail_button_layout;
    public static final int useButton = R.id.my_coupon_detail_use_button;
    public static final int transferButton = R.id.my_coupon_detail_transfer_button;
    public static final int separatorLine = R.id.my_coupon_detail_separator_line;
    public static final int titleText = R.id.my_coupon_detail_title;
    public static final int keyValueForm = R.id.my_coupon_detail_key_value_form;
    public static final int contentWebView = R.id.my_coupon_detail_web_view;
}
