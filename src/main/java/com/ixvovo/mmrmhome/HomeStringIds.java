/*
 * Holds the home module's route and screen-name strings as constants, so its code refers to them
 * by role. Each value is an R.string id to resolve with getString, not the text itself.
 */
package com.ixvovo.mmrmhome;

import com.miacucina.app.R;

/**
 * String resources of the home module: the routes its buttons open and its analytics screen name.
 */
public final class HomeStringIds {
    /**
     * Only the button numbers listed here have a route string; numbers between them, such as 7, 9
     * or 11, have no constant in this class.
     */
    public static final int homeButton1 = R.string.home_route_button1;
    public static final int homeButton2 = R.string.home_route_button2;
    public static final int homeButton3 = R.string.home_route_button3;
    public static final int homeButton4 = R.string.home_route_button4;
    public static final int homeButton5 = R.string.home_route_button5;
    public static final int homeButton6 = R.string.home_route_button6;
    public static final int homeButton8 = R.string.home_route_button8;
    public static final int homeButton10 = R.string.home_route_button10;
    public static final int homeButton12 = R.string.home_route_button12;
    public static final int homeButton13 = R.string.home_route_button13;
    public static final int homeButton14 = R.string.home_route_button14;
    public static final int homeButton15 = R.string.home_route_button15;
    public static final int homeButton16 = R.string.home_route_button16;
    public static final int homeButton17 = R.string.home_route_button17;
    public static final int homeButton21 = R.string.home_route_button21;
    public static final int homeButton23 = R.string.home_route_button23;
    public static final int homeButton31 = R.string.home_route_button31;
    public static final int homeButton38 = R.string.home_route_button38;
    /**
     * Drawer routes are separate resources from the main buttons' routes, so homeButton15 and
     * homeDrawerButton15 can lead to different places.
     */
    public static final int homeDrawerButton15 = R.string.home_route_drawer_button15;
    public static final int homeDrawerButton26 = R.string.home_route_drawer_button26;
    public static final int homeDrawerButton27 = R.string.home_route_drawer_button27;
    public static final int homeMenuDiscreteTitle = R.string.home_route_menu_discrete;
    public static final int homeMenuFusionTitle = R.string.home_route_menu_fusion;
    public static final int homeInterceptRoute = R.string.home_route_intercept;
    public static final int pointDetailPath = R.string.home_route_point_detail;
    public static final int myCouponPath = R.string.home_route_my_coupon;
    /**
     * The analytics screen name is a string resource, so it can be changed in resources without
     * code changes.
     */
    public static final int homeScreenName = R.string.home_screen_name;
}
