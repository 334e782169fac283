/*
 * Exposes dimension resource ids, not pixel values, under wallet names. Callers still have to
 * resolve each one through the resources before using it as a size.
 */
package com.ixvovo.mmrmtappay;

/**
 * Sizes of the wallet forms, lists and option dialogs.
 */
public final class ResourceValues {
    /**
     * Spacing of the form: the outer margin, the gap between items and the space below the last
     * item.
     */
    public static final int content_padding = R.dimen.tappay_form_margin;
    public static final int item_spacing = R.dimen.tappay_form_item_spacing;
    public static final int bottom_spacing = R.dimen.tappay_form_bottom_spacing;
    public static final int hint_text_size = R.dimen.tappay_hint_text_size;
    public static final int button_text_size = R.dimen.tappay_button_text_size;
    public static final int keyValueTextSize = R.dimen.tappay_key_value_text_size;
    public static final int optionItemTextSize = R.dimen.tappay_option_text_size;
    public static final int optionItemVerticalPadding = R.dimen.tappay_option_vertical_padding;

    private ResourceValues() {
    }
}
