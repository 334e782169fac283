/*
 * Gathers the view id resources of the coupon activity module's layouts, grouped by the screen or
 * row they belong to. Each constant is the R.id value itself, so findViewById gives the same view
 * with either name. Snake-case names belong to the coupon activity screens and camel-case names to
 * the coupon detail and redemption result pages, so names that look alike across groups point to
 * different views.
 */
package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * View ids of the coupon activity module's layouts.
 */
public final class CouponViewIds {
    // the coupon activity's detail page
    public static final int redeem_button = R.id.coupon_activity_detail_redeem_button;
    public static final int activity_image = R.id.coupon_activity_detail_image;
    public static final int nav_layout = R.id.coupon_activity_detail_nav_layout;
    public static final int back_button = R.id.coupon_activity_detail_back_button;
    public static final int header_layout = R.id.coupon_activity_detail_header_layout;
    public static final int brand_mask_layout = R.id.coupon_activity_detail_brand_mask_layout;
    /**
     * The brand image of the activity detail page. It is a different view from brandImage further
     * down, which maps to the coupon detail page's id.
     */
    public static final int brand_image = R.id.coupon_activity_detail_brand_image;
    public static final int scroll_view = R.id.coupon_activity_detail_scroll_view;
    public static final int content_view = R.id.coupon_activity_detail_content_view;
    public static final int title_text = R.id.coupon_activity_detail_title_text;
    public static final int meta_form = R.id.coupon_activity_detail_meta_form;
    public static final int point_title_text = R.id.coupon_activity_detail_point_title_text;
    public static final int point_form = R.id.coupon_activity_detail_point_form;
    public static final int ticket_form = R.id.coupon_activity_detail_ticket_form;
    public static final int html_web_view = R.id.coupon_activity_detail_html_web_view;
    // a row of the coupon activity list
    public static final int activity_item_image = R.id.coupon_activity_item_image;
    /**
     * CouponActivityListAdapter hides this layout when showBrand is false. The brand image and
     * text below are filled only when it is shown.
     */
    public static final int activity_item_brand_layout = R.id.coupon_activity_item_brand_layout;
    /**
     * Filled as a round image by the adapter, and only while the brand is shown.
     */
    public static final int activity_item_brand_image = R.id.coupon_activity_item_brand_image;
    public static final int activity_item_brand_text = R.id.coupon_activity_item_brand_text;
    public static final int activity_item_title = R.id.coupon_activity_item_title;
    /**
     * Holds the text from CouponActivityRedeemHelper.getRedeemTypeName: the free text, the redeem
     * code text, the point cost, or an empty string for an unknown type.
     */
    public static final int activity_item_redeem_type = R.id.coupon_activity_item_redeem_type;
    /**
     * Holds the period string, filled with the start and end dates formatted by the locale's date
     * pattern.
     */
    public static final int activity_item_duration = R.id.coupon_activity_item_duration;
    /**
     * Its label and tap are set on each bind. An opening activity gets the redeem label and
     * onRedeemClick, and any other status gets the remind label and onActivityClick.
     */
    public static final int activity_item_redeem_button = R.id.coupon_activity_item_redeem_button;
    // the point balances popup
    public static final int point_marquee_title = R.id.point_marquee_title;
    public static final int point_marquee_container = R.id.point_marquee_container;
    public static final int point_marquee_close = R.id.point_marquee_close;
    public static final int point_marquee_point_title = R.id.point_marquee_point_title;
    public static final int point_marquee_point_amount = R.id.point_marquee_point_amount;
    // a paired text row
    public static final int layout_root = R.id.paired_text_root;
    public static final int tv_title = R.id.paired_text_title;
    public static final int tv_sub = R.id.paired_text_sub;
    public static final int tv_detail = R.id.paired_text_detail;
    // the coupon's detail page
    public static final int couponImage = R.id.coupon_detail_image;
    public static final int toolbarLayout = R.id.coupon_detail_toolbar_layout;
    public static final int backButton = R.id.coupon_detail_back_button;
    public static final int headerLayout = R.id.coupon_detail_header_layout;
    public static final int brandMaskLayout = R.id.coupon_detail_brand_mask_layout;
    /**
     * The coupon detail page's brand image, mapped to the coupon_detail id. It is not the
     * brand_image of the activity detail page above.
     */
    public static final int brandImage = R.id.coupon_detail_brand_image;
    public static final int scrollView = R.id.coupon_detail_scroll_view;
    public static final int contentView = R.id.coupon_detail_content_view;
    public static final int titleView = R.id.coupon_detail_title;
    public static final int keyValueForm = R.id.coupon_detail_key_value_form;
    public static final int contentWebView = R.id.coupon_detail_web_view;
    // the redemption's result page
    public static final int contentLayout = R.id.coupon_redeem_result_content_layout;
    public static final int topImage = R.id.coupon_redeem_result_top_image;
    /**
     * The redemption result page's title view. It is unrelated to the adapter holder's field that
     * has the same name.
     */
    public static final int titleText = R.id.coupon_redeem_result_title;
    public static final int descriptionText = R.id.coupon_redeem_result_description;
    public static final int formView = R.id.coupon_redeem_result_form;
    /**
     * The result page has three tab buttons, each paired with its own text view id below.
     */
    public static final int leftTabButton = R.id.coupon_redeem_result_left_tab_button;
    public static final int leftTabText = R.id.coupon_redeem_result_left_tab_text;
    public static final int middleTabButton = R.id.coupon_redeem_result_middle_tab_button;
    public static final int middleTabText = R.id.coupon_redeem_result_middle_tab_text;
    public static final int rightTabButton = R.id.coupon_redeem_result_right_tab_button;
    public static final int rightTabText = R.id.coupon_redeem_result_right_tab_text;
}
