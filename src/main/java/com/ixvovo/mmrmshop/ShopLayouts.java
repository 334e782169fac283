package com.ixvovo.mmrmshop;

/**
 * Layouts of the shop's order screens.
 */
public final class ShopLayouts {
    /** A row of the member's order list. */
    public static final int orderHistoryItem = R.layout.item_my_shop_order_history;

    private ShopLayouts() {
    }
}
