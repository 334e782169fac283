package com.ixvovo.mmrmshop;

/**
 * Dimensions of the price details popup.
 */
public final class ShopDimenIds {
    public static final int discountHeaderHeight = R.dimen.shop_price_info_discount_spacing;

    private ShopDimenIds() {
    }
}
