/*
 * Route strings for the member buttons and for the login, register and forgotten-password flows,
 * held as R.string ids to resolve before navigating.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Routes the member buttons lead to (MemberButtonNavigator).
 */
public final class MemberRouteStrings {
    /**
     * Only the button numbers listed have a route; others, such as 2, 6 or 9, have no constant
     * here.
     */
    public static final int mainButton1Route = R.string.member_button_1_route;
    public static final int mainButton3Route = R.string.member_button_3_route;
    public static final int mainButton4Route = R.string.member_button_4_route;
    public static final int mainButton5Route = R.string.member_button_5_route;
    public static final int mainButton7Route = R.string.member_button_7_route;
    public static final int mainButton8Route = R.string.member_button_8_route;
    public static final int mainButton10Route = R.string.member_button_10_route;
    public static final int mainButton11Route = R.string.member_button_11_route;
    public static final int mainButton14Route = R.string.member_button_14_route;
    public static final int mainButton18Route = R.string.member_button_18_route;
    public static final int mainButton21Route = R.string.member_button_21_route;
    public static final int mainButton22Route = R.string.member_button_22_route;
    public static final int mainButton23Route = R.string.member_button_23_route;
    /**
     * mainInterceptorRoute and memberInterceptorRoute are the same resource, so they always give
     * one route.
     */
    public static final int mainInterceptorRoute = R.string.member_interceptor_route;
    public static final int memberInterceptorRoute = R.string.member_interceptor_route;
    /**
     * The portal button leads to the member login route, and the login accessory leads to
     * registration.
     */
    public static final int portalButtonRoute = R.string.route_member_login;
    public static final int loginAccessoryRoute = R.string.route_register;
    public static final int forgetPasswordQuestionRoute = R.string.route_forget_password;
    public static final int forgetPasswordSmsRoute = R.string.route_forget_password_sms;
}
