/*
 * Aliases the code screen's barcode text sizes; the top size shares info_text_size with other
 * screens.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Dimensions of the code screen.
 */
public final class SubscriptionDimenIds {
    public static final int barcodeTopTextSize = R.dimen.info_text_size;
    public static final int barcodeBottomTextSize = R.dimen.subscription_barcode_text_size;
}
