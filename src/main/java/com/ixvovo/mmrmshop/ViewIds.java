/*
 * Names the view ids of the merchandise list (toolbar, list, purchase bar), the recommendation
 * list, and the promotion list and detail screens, in a holder that can't be instantiated.
 */
package com.ixvovo.mmrmshop;

/**
 * View ids of the shop's list and promotion screens.
 */
public final class ViewIds {
    public static final int merchandiseCategoryToolbar = R.id.shop_merchandise_list_toolbar;
    public static final int merchandiseRecyclerView = R.id.shop_merchandise_list_recycler_view;
    public static final int purchaseInfoLayout = R.id.shop_purchase_info_layout;
    public static final int purchaseInfoText = R.id.shop_purchase_info_text;
    public static final int myCartButton = R.id.shop_purchase_info_cart_button;
    /**
     * bottomBar and totalPrice are second names for the same views as purchaseInfoLayout and
     * purchaseInfoText, so changing one resource changes both names.
     */
    public static final int bottomBar = R.id.shop_purchase_info_layout;
    public static final int totalPrice = R.id.shop_purchase_info_text;
    public static final int recommendList = R.id.shop_recommend_list;
    public static final int tabLayout = R.id.shop_promotion_list_tab_layout;
    public static final int recyclerView = R.id.shop_promotion_list_recycler_view;
    public static final int buyNowButton = R.id.shop_promotion_detail_buy_now;
    public static final int featureImage = R.id.shop_promotion_detail_feature_image;
    public static final int contentView = R.id.shop_promotion_detail_content_view;
    public static final int brandImage = R.id.shop_promotion_detail_brand_image;
    public static final int brandTitle = R.id.shop_promotion_detail_brand_title;
    public static final int title = R.id.shop_promotion_detail_title;
    public static final int form = R.id.shop_promotion_detail_form;
    public static final int webView = R.id.shop_promotion_detail_web_view;

    private ViewIds() {
    }
}
