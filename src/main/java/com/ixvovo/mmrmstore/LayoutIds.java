/*
 * Keeps layout resource ids as constants that the store screens' own layout classes point back to.
 */
package com.ixvovo.mmrmstore;

/**
 * Layouts of the store list screens.
 */
public final class LayoutIds {
    public static final int activityStore = R.layout.activity_store_list;
    /**
     * Resolves to the same layout as the plain store list.
     */
    public static final int COUPON_APPLICABLE_STORE = activityStore;
    public static final int activityRecommendStore = R.layout.activity_recommend_store;

    private LayoutIds() {
    }
}
