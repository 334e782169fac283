/*
 * Aliases dimension resources of the privilege detail screen under names that describe their use
 * there.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Dimensions of the privilege detail.
 */
public final class DimenRes {
    public static final int brandLogoWidth = R.dimen.subscription_brand_logo_size;
    public static final int detailTextSize = R.dimen.info_text_size;
    public static final int informationItemVerticalPadding = R.dimen.info_item_padding;
    /**
     * Shares one resource with separatorVerticalMargin, so the two margins always change together.
     */
    public static final int restrictionItemMargin = R.dimen.separator_margin;
    public static final int separatorVerticalMargin = R.dimen.separator_margin;
}
