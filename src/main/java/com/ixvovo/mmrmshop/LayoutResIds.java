/*
 * Maps short names to this module's layout resource ids; the private constructor keeps the holder
 * from being instantiated.
 */
package com.ixvovo.mmrmshop;

/**
 * Layouts of the shop's recommendation and promotion screens.
 */
public final class LayoutResIds {
    public static final int recommendMerchandiseList = R.layout.activity_shop_recommend_merchandise_list;
    public static final int promotionalActivityList = R.layout.activity_shop_promotional_activity_list;
    public static final int promotionalActivityDetail = R.layout.activity_shop_promotional_activity_detail;
    public static final int brandHeader = R.layout.shop_promotion_detail_header;
    public static final int webContainer = R.layout.shop_promotion_detail_html;

    private LayoutResIds() {
    }
}
