/*
 * Holds the string resource ids of the routes the reward screens open; redeemDoneRoute and
 * redeem_done_route both point at the same resource.
 */
package ob;

import com.miacucina.app.R;

/**
 * Routes the reward screens open.
 */
public final class StringResourceIds {
    public static final int rewardDetailRoute = R.string.reward_route_detail;
    public static final int redeemDoneRoute = R.string.router_my_reward_url;
    public static final int redeem_done_route = R.string.router_my_reward_url;
    public static final int coupon_detail_route = R.string.reward_route_coupon_detail;
    public static final int point_detail_route = R.string.router_my_point_url_detail_url;
}
