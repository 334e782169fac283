/*
 * Names the R.string ids of the routes the merchandise list can open: the cart, promotion lists
 * and detail, the web page, search, and the single and set merchandise pages. It is a constant
 * holder that can't be instantiated, and several of its ids are the same resources that StringIds
 * names.
 */
package com.ixvovo.mmrmshop;

/**
 * Routes the shop's merchandise list opens.
 */
public final class Strings {
    public static final int routeShopCart = R.string.route_shop_cart;
    public static final int routePromotionalActivityList = R.string.route_shop_promotional_activity_list;
    public static final int routePromotionalMerchandiseList = R.string.route_shop_promotional_merchandise_list;
    public static final int routePromotionalActivityDetail = R.string.route_shop_promotional_activity;
    public static final int routeWebActivity = R.string.route_web;
    public static final int routeMerchandiseSearch = R.string.route_shop_search;
    /**
     * The same resource as StringIds.singleMerchandiseRoute.
     */
    public static final int routeSingleMerchandise = R.string.route_shop_single_merchandise;
    public static final int routeMerchandiseSet = R.string.route_shop_multiple_merchandise;

    private Strings() {
    }
}
