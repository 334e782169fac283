/*
 * Gives string resource ids several constant names, so screens that use different names read the
 * same resource.
 */
package com.ixvovo.mmrmstore;

/**
 * String resources of the store screens: the routes they open, the request keys of their area
 * filter and their analytics screen names.
 */
public final class StoreStrings {
    /**
     * Each alias below resolves to the same route resource as the name it is assigned from.
     */
    public static final int storeDetailStandardPath = R.string.RD_MRM_Store_StandardStyleDetail_Activity;
    public static final int STD_STORE_DETAIL_ROUTE = storeDetailStandardPath;
    public static final int STORE_DETAIL_STANDARD_ROUTE = storeDetailStandardPath;
    public static final int storeDetailSimplePath = R.string.RD_MRM_Store_SimpleStyleDetail_Activity;
    public static final int SIMPLE_STORE_DETAIL_ROUTE = storeDetailSimplePath;
    public static final int STORE_DETAIL_SIMPLE_ROUTE = storeDetailSimplePath;
    public static final int route_menu_list_discrete = R.string.RD_MRM_Menu_CategoryList_Activity;
    public static final int route_menu_list_fusion = R.string.RD_MRM_Menu_List_Activity;
    public static final int route_edm = R.string.router_edm_url;
    public static final int route_intercept = R.string.home_route_intercept;

    public static final int cityRequestKey = R.string.store_city_name;
    public static final int searchKeyCity = cityRequestKey;
    public static final int REQUEST_KEY_CITY = cityRequestKey;
    public static final int districtRequestKey = R.string.store_district_name;
    public static final int searchKeyDistrict = districtRequestKey;
    public static final int REQUEST_KEY_DISTRICT = districtRequestKey;
    /**
     * REQUEST_KEY_ALL resolves to the same resource as the district request key.
     */
    public static final int REQUEST_KEY_ALL = districtRequestKey;

    public static final int storeListScreenName = R.string.storelist_screen_name;
    public static final int screenRecommendStoreList = R.string.recommendstorelist_screen_name;
    /**
     * This is the screen name of the coupon-available store list, not of the plain store list.
     */
    public static final int GA_SCREEN_NAME = R.string.couponavailablestorelist_screen_name;

    private StoreStrings() {
    }
}
