package com.ixvovo.mmrmshop;

/**
 * View ids of the price details popup.
 */
public final class ShopViewIds {
    public static final int headerBackground = R.id.shop_price_info_header_background;
    public static final int headerTitle = R.id.shop_price_info_header_title;
    public static final int contentBackground = R.id.shop_price_info_content_background;
    public static final int itemTitle = R.id.shop_price_info_title;
    public static final int unitPrice = R.id.shop_price_info_unit_price;
    public static final int totalDiscount = R.id.shop_price_info_total_discount;
    public static final int totalPrice = R.id.shop_price_info_total_price;
    public static final int divider = R.id.shop_price_info_divider;
    public static final int discountForm = R.id.shop_price_info_discount_form;

    private ShopViewIds() {
    }
}
