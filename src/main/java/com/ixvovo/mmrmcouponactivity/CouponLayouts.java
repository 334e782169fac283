/*
 * Gathers the layout resource ids of the coupon activity module under one class. The names cover
 * the activity detail page and its parts, the list rows, the point switcher and point popup,
 * paired text rows, the coupon detail page and the redemption result page. Module code inflates
 * these names rather than R.layout directly.
 */
package com.ixvovo.mmrmcouponactivity;

import com.miacucina.app.R;

/**
 * Layouts of the coupon activity module.
 */
public final class CouponLayouts {
    public static final int activity_coupon_activity_detail = R.layout.activity_coupon_activity_detail;
    public static final int layout_coupon_activity_detail_info = R.layout.layout_coupon_activity_detail_info;
    public static final int layout_coupon_activity_detail_point = R.layout.layout_coupon_activity_detail_point;
    public static final int layout_coupon_activity_detail_ticket = R.layout.layout_coupon_activity_detail_ticket;
    public static final int layout_coupon_activity_detail_html = R.layout.layout_coupon_activity_detail_html;
    /**
     * These are the two layouts CouponActivityListAdapter inflates: the card for view mode 103 or
     * any other mode, the list row for 104. Each must hold every activity_item view id of
     * CouponViewIds, because the adapter's holder looks each one up.
     */
    public static final int item_coupon_activity_card = R.layout.item_coupon_activity_card;
    public static final int item_coupon_activity_list = R.layout.item_coupon_activity_list;
    public static final int view_coupon_list_point_switcher = R.layout.view_coupon_list_point_switcher;
    public static final int view_point_marquee = R.layout.view_point_marquee;
    public static final int item_point_marquee = R.layout.item_point_marquee;
    public static final int item_paired_text = R.layout.item_paired_text;
    public static final int item_paired_text_alt = R.layout.item_paired_text_alt;
    public static final int activityCouponDetail = R.layout.activity_coupon_detail;
    public static final int couponDetailTitle = R.layout.layout_coupon_detail_title;
    public static final int couponDetailInfoBar = R.layout.layout_coupon_detail_info_bar;
    public static final int couponDetailWebContent = R.layout.layout_coupon_detail_html;
    public static final int redeemResultActivity = R.layout.activity_coupon_redeem_result;
}
