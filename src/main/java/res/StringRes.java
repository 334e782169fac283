package res;

import com.miacucina.app.R;

/**
 * Routes and analytics screen name of the member's coupon detail; routes the mission pages open.
 */
public final class StringRes {
    public static final int gacenter_mmrmmycoupondetail_activity = R.string.ga_my_coupon_detail;
    public static final int route_coupon_applicable_store = R.string.route_coupon_applicable_store;
    public static final int route_coupon_code = R.string.route_coupon_code;
    public static final int route_coupon_detail = R.string.route_coupon_detail;
    public static final int route_my_point_detail = R.string.route_my_point_detail;
    public static final int route_reward_list = R.string.route_reward_list;
    public static final int route_mission_progress_reward_fragment = R.string.route_mission_progress_reward_fragment;
    public static final int route_milestone_fragment = R.string.route_milestone_fragment;
    public static final int route_task_detail_fragment = R.string.route_task_detail_fragment;
}
