package com.ixvovo.mmrmstore;

/**
 * Dimensions of the store detail's contact dialog.
 */
public final class StoreDimens {
    public static final int dialog_item_padding = R.dimen.store_dialog_item_padding;
    public static final int dialog_item_text_size = R.dimen.store_dialog_item_text_size;

    private StoreDimens() {
    }
}
