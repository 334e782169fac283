/*
 * Gathers resource view ids under readable constant names in a holder that can't be instantiated.
 * The first group belongs to the price details popup: header, content, item title, unit price,
 * total discount, total price, a divider and the discount form. The second group belongs to one
 * row of the member's order list: brand, estimated time, address and store (each label id next to
 * its value id), price, the order, payment and delivery statuses, the pay area with its countdown,
 * comments and rating. Code looks views up by these names rather than by raw R.id values.
 */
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

    /**
     * Private, so the class only serves its static ids.
     */
    private ShopViewIds() {
    }

    // A row of the member's order list.
    public static final int cardView = R.id.shop_order_history_card;
    public static final int container = R.id.shop_order_history_container;
    public static final int titleText = R.id.shop_order_history_title;
    public static final int brandImage = R.id.shop_order_history_brand_image;
    public static final int brandName = R.id.shop_order_history_brand_name;
    /**
     * Label and value ids come in pairs here (estimate time, address, store), so a row can set or
     * hide each pair together.
     */
    public static final int estimateTimeLabel = R.id.shop_order_history_estimate_time_label;
    public static final int estimateTimeText = R.id.shop_order_history_estimate_time;
    public static final int addressLabel = R.id.shop_order_history_address_label;
    public static final int addressText = R.id.shop_order_history_address;
    public static final int storeLabel = R.id.shop_order_history_store_label;
    public static final int storeNameText = R.id.shop_order_history_store_name;
    public static final int priceText = R.id.shop_order_history_price;
    public static final int orderStatusText = R.id.shop_order_history_order_status;
    public static final int paymentStatusText = R.id.shop_order_history_payment_status;
    public static final int deliveryStatusText = R.id.shop_order_history_delivery_status;
    /**
     * The pay area has its own id apart from its countdown and button, so the area can be handled
     * as a whole.
     */
    public static final int payLayout = R.id.shop_order_history_pay_layout;
    public static final int countdownText = R.id.shop_order_history_countdown;
    public static final int payButton = R.id.shop_order_history_pay_button;
    public static final int topDivider = R.id.shop_order_history_top_divider;
    public static final int arrowImage = R.id.shop_order_history_arrow;
    public static final int commentLayout = R.id.shop_order_history_comment_layout;
    public static final int commentCountText = R.id.shop_order_history_comment_count;
    public static final int bottomDivider = R.id.shop_order_history_bottom_divider;
    public static final int ratingBar = R.id.shop_order_history_rating_bar;
}
