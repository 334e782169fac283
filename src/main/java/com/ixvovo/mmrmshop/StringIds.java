/*
 * Names the R.string ids of the routes for the single and bundle merchandise pages, a promotion's
 * merchandise list, a promotion page and the shop's main page, in a holder that can't be
 * instantiated.
 */
package com.ixvovo.mmrmshop;

/**
 * Routes the shop's recommendation and promotion screens open.
 */
public final class StringIds {
    public static final int singleMerchandiseRoute = R.string.route_shop_single_merchandise;
    public static final int bundleMerchandiseRoute = R.string.route_shop_multiple_merchandise;
    public static final int merchandisePromotionRoute = R.string.route_shop_promotional_merchandise_list;
    /**
     * The same resource as Strings.routePromotionalActivityDetail, so both names open the same
     * route.
     */
    public static final int defaultPromotionRoute = R.string.route_shop_promotional_activity;
    public static final int shopBrandRoute = R.string.route_shop_main;

    private StringIds() {
    }
}
