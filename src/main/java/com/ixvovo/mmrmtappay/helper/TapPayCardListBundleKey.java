/*
 * Bundle key and its int action values for the card list.
 */
package com.ixvovo.mmrmtappay.helper;

public class TapPayCardListBundleKey {
    public static final String ACTION = "action";
    public static final int UPDATE_CARD_LIST = 1;
    public static final int CLOSE_WALLET = 2;
}
