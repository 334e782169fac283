package com.ixvovo.mmrmshop.helper;

/**
 * Flags set when an order changed (paid, cancelled, decided on), so the order list and the order
 * detail reload when they come back on screen.
 */
public class ShopCheckoutSuccessRefreshController {
    public static boolean IS_LIST_NEED_REFRESH = false;
    public static boolean IS_DETAIL_NEED_REFRESH = false;
}
