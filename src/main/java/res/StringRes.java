/*
 * Gives string resource ids short names for the settings, coupon detail and mission screens. The
 * private constructor keeps the class from being instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * Routes the settings screens open, routes and analytics screen name of the member's coupon
 * detail, and routes the mission pages open.
 */
public final class StringRes {
    public static final int route_home = R.string.route_home;
    public static final int route_member_void = R.string.route_member_void;
    public static final int route_tappay_password = R.string.route_tappay_password;
    public static final int route_wallet_password = R.string.route_wallet_password;
    /**
     * This one is not a route. It holds the coupon detail's analytics screen name.
     */
    public static final int gacenter_mmrmmycoupondetail_activity = R.string.ga_my_coupon_detail;
    public static final int route_coupon_applicable_store = R.string.route_coupon_applicable_store;
    public static final int route_coupon_code = R.string.route_coupon_code;

    /**
     * The mission group, which opens coupon detail, point detail, reward list and mission
     * fragments.
     */
    public static final int route_coupon_detail = R.string.route_coupon_detail;
    public static final int route_my_point_detail = R.string.route_my_point_detail;
    public static final int route_reward_list = R.string.route_reward_list;
    public static final int route_mission_progress_reward_fragment = R.string.route_mission_progress_reward_fragment;
    public static final int route_milestone_fragment = R.string.route_milestone_fragment;
    public static final int route_task_detail_fragment = R.string.route_task_detail_fragment;

    private StringRes() {
    }
}
