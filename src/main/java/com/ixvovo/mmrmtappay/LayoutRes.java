/*
 * Gathers the layout resource ids of the wallet screens, rows and dialog under one holder that
 * cannot be instantiated.
 */
package com.ixvovo.mmrmtappay;

/**
 * Layouts of the wallet screens, rows and the pay code dialog.
 */
public final class LayoutRes {
    public static final int activity_tappay_card_list = R.layout.activity_tappay_card_list;
    public static final int activity_tappay_bind_card = R.layout.activity_tappay_bind_card;
    public static final int activity_tappay_direct_pay = R.layout.activity_tappay_direct_pay;
    public static final int activity_tappay_history = R.layout.activity_tappay_history;
    public static final int historyItem = R.layout.item_tappay_history;
    /**
     * The only entry here whose layout name has no tappay prefix.
     */
    public static final int sectionHeader = R.layout.item_section_header;
    public static final int barcodeDialog = R.layout.dialog_tappay_barcode;

    private LayoutRes() {
    }
}
