package com.ixvovo.mmrmstore;

/**
 * Colors of the store detail's contact dialog.
 */
public final class StoreColors {
    public static final int dialog_item_background = R.color.store_dialog_item_background;

    private StoreColors() {
    }
}
