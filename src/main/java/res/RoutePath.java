package res;

import com.miacucina.app.R;

/**
 * Routes the coupon transfer opens: the transfer terms and the member's coupon list.
 */
public final class RoutePath {
    public static final int TERM = R.string.route_coupon_transfer_term;
    public static final int COUPON_LIST = R.string.router_my_coupon_url;
}
