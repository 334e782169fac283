/*
 * Maps string resource ids to named constants for routes, analytics screen names, the payment
 * password pattern and its message, and a config class name. Several names point to the same
 * resource.
 */
package com.ixvovo.mmrmtappay;

/**
 * Route paths, analytics screen names and texts of the wallet screens.
 */
public final class StringRes {
    /**
     * The password-check, card list and web view routes each have two names that resolve to one
     * resource, so editing that resource changes both.
     */
    public static final int verifyPaymentPasswordRoute = R.string.route_tappay_auth_password;
    public static final int route_tappay_payment = R.string.route_tappay_auth_password;
    public static final int cardListRoute = R.string.route_tappay_card_list;
    public static final int route_tappay_card_list = R.string.route_tappay_card_list;
    public static final int setPaymentPasswordRoute = R.string.route_tappay_jump_control;
    public static final int cardListStartRoute = R.string.route_tappay_setting_password;
    public static final int updatePaymentPasswordRoute = R.string.route_tappay_update_password;
    public static final int directPayRoute = R.string.route_tappay_direct_pay;
    public static final int onlinePayRoute = R.string.route_tappay_online_list;
    public static final int webViewRoute = R.string.route_tappay_webview;
    public static final int route_webview = R.string.route_tappay_webview;
    public static final int route_onlinepay_history = R.string.route_tappay_history;
    public static final int route_tappay_bind_card = R.string.route_tappay_bind_card;
    public static final int ga_tappay_card_list = R.string.tappay_screen_card_list;
    public static final int barcodeScreenName = R.string.tappay_screen_barcode;
    /**
     * The payment password pattern is kept as a string resource and read at run time. It is paired
     * with the message shown for a password in the wrong format.
     */
    public static final int paymentPasswordPattern = R.string.tappay_payment_pwd_regex;
    public static final int paymentPasswordInvalidMessage = R.string.tappay_wrong_payment_pwd_format;
    public static final int local_config_class_name = R.string.tappay_wallet_local_config_class_name;

    private StringRes() {
    }
}
