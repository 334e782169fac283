/*
 * String keys and int function codes for bundles passed between TapPay screens.
 */
package com.ixvovo.mmrmtappay.helper;

public class TapPayBundleKey {
    // function key
    public static final String FUNCTION = "function";

    // web url key
    public static final String WEB_URL = "web_url";

    // route path key
    public static final String ROUTE_PATH = "route_path";

    // 選取的信用卡資訊
    public static final String SELECT_CARD_INFO = "select_card_info";

    // online pay
    public static final String ONLINEPAY_CARD_ID = "onlinepay_card_id";
    public static final String ONLINEPAY_NEED_CCV = "onlinepay_need_ccv";
    public static final String ONLINEPAY_INFO = "onlinepay_info";

    // function value
    public static final int BACK_TO_SETTING_HOME = 1;
    /**
     * Function codes are ints, unlike the keys. 4 and 5 are unassigned, so a new code must not
     * reuse 1, 2, 3 or 6.
     */
    public static final int CARD_LIST = 2;
    public static final int CHOOSE_CARD_PAY = 3;
    public static final int AUTH_PAYMENT_PASSWORD = 6;

}
