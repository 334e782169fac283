package com.ixvovo.mmrmshop;

/**
 * Layout of the shop's merchandise list.
 */
public final class Layouts {
    public static final int activityShopMerchandiseList = R.layout.activity_shop_merchandise_list;

    private Layouts() {
    }
}
