/*
 * Re-exports this module's generated view ids under short names, so other classes reach the wallet
 * views through one holder. The private constructor keeps the holder from being instantiated.
 */
package com.ixvovo.mmrmtappay;

/**
 * View ids of the wallet screens, rows and the pay code dialog.
 */
public final class IdRes {
    /**
     * Card list screen: its list and its confirm button.
     */
    public static final int card_recycler_view = R.id.tappay_card_recycler_view;
    public static final int ok_button = R.id.tappay_card_ok_button;
    /**
     * Form screen: the form view and its logo.
     */
    public static final int form_view = R.id.tappay_form_view;
    public static final int form_logo = R.id.tappay_form_logo;
    /**
     * History screen: the list, its pull-to-refresh layout, and the parts of one history row.
     */
    public static final int recycler_view = R.id.tappay_history_recycler_view;
    public static final int swipe_refresh_layout = R.id.tappay_history_refresh_layout;
    public static final int historyContainer = R.id.tappay_history_container;
    public static final int historyIcon = R.id.tappay_history_icon;
    public static final int historyTitle = R.id.tappay_history_title;
    public static final int historyAmount = R.id.tappay_history_amount;
    public static final int historyDetailList = R.id.tappay_history_detail_list;
    /**
     * Pay code dialog: close button, card name and type, countdown, code list, refresh button, the
     * three code areas and the message.
     */
    public static final int closeButton = R.id.tappay_barcode_close_button;
    public static final int cardNameText = R.id.tappay_barcode_card_name;
    public static final int cardTypeText = R.id.tappay_barcode_card_type;
    public static final int countdownText = R.id.tappay_barcode_countdown;
    public static final int codeList = R.id.tappay_barcode_code_list;
    public static final int refreshButton = R.id.tappay_barcode_refresh_button;
    public static final int walletCodeTop = R.id.tappay_barcode_top;
    public static final int walletCodeMid = R.id.tappay_barcode_mid;
    public static final int walletCodeBottom = R.id.tappay_barcode_bottom;
    public static final int barcodeMessage = R.id.tappay_barcode_message;

    private IdRes() {
    }
}
