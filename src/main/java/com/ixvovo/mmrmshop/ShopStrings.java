package com.ixvovo.mmrmshop;

/**
 * String resources of the shop module that hold route paths.
 */
public final class ShopStrings {
    /** The path of the brand information provider. */
    public static final int brandInfoProviderPath = R.string.route_brand_info_provider;

    private ShopStrings() {
    }
}
