package com.ixvovo.mmrmshop;

/**
 * Layouts of the price details popup.
 */
public final class ShopLayoutIds {
    public static final int priceInfoHeader = R.layout.shop_price_info_header;
    public static final int priceInfoContent = R.layout.shop_price_info_content;

    private ShopLayoutIds() {
    }
}
