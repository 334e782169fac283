/*
 * Exposes the base module's dimension resource ids as constants under names its code uses.
 */
package com.ixvovo.mmrmbase;

/**
 * Dimensions of the base module.
 */
public final class DimenIds {
    public static final int nav_button_padding = R.dimen.nav_button_padding;
    public static final int nav_button_text_size = R.dimen.nav_button_text_size;
    /**
     * The camelCase names map to snake_case resources, e.g. termItemPrimarySize to
     * term_item_primary_size.
     */
    public static final int termItemHorizontalPadding = R.dimen.term_item_horizontal_padding;
    public static final int termItemPrimarySize = R.dimen.term_item_primary_size;
    public static final int termItemSecondarySize = R.dimen.term_item_secondary_size;
    public static final int termItemVerticalPadding = R.dimen.term_item_vertical_padding;
}
