/*
 * Gathers the string resources for the my-program detail under one set of names; pointing a field
 * at another resource redirects every caller that reads it.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Routes and screen name of my program detail.
 */
public final class RoutePaths {
    public static final int checkout = R.string.ga_nav_route_subscription_checkout_screen;
    public static final int orderHistory = R.string.route_subscription_order_history;
    public static final int subscriptionCode = R.string.route_subscription_code;
    public static final int privilegeDetail = R.string.route_my_privilege_detail;
    public static final int redeemComplete = R.string.route_self_redeem_done;
    public static final int gaScreenName = R.string.ga_my_program_detail;
}
