package com.ixvovo.mmrmshop;

/**
 * Dimensions of the shop's promotion page.
 */
public final class DimenIds {
    public static final int keyValueTextSize = R.dimen.shop_key_value_text_size;

    private DimenIds() {
    }
}
