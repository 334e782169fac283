/*
 * Re-exports StoreStrings' route and request-key ids under this screen's names, and adds only its
 * own analytics screen name.
 */
package com.ixvovo.mmrmstore;

/**
 * String resources of the subscription privilege's store list.
 */
public final class StoresStringKeys {
    /**
     * Takes its values from StoreStrings, so both classes name the same resources.
     */
    public static final int route_std_store_detail = StoreStrings.storeDetailStandardPath;
    public static final int route_simple_store_detail = StoreStrings.storeDetailSimplePath;
    public static final int request_key_city = StoreStrings.cityRequestKey;
    public static final int request_key_district = StoreStrings.districtRequestKey;
    public static final int ga_subscription_privilege_available_store = R.string.subscriptionprivilegeavailablestorelist_screen_name;

    private StoresStringKeys() {
    }
}
