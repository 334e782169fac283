package res;

import com.miacucina.app.R;

/**
 * Routes the settings screens open, and routes and analytics screen name of the member's coupon detail.
 */
public final class StringRes {
    public static final int route_home = R.string.route_home;
    public static final int route_member_void = R.string.route_member_void;
    public static final int route_tappay_password = R.string.route_tappay_password;
    public static final int route_wallet_password = R.string.route_wallet_password;
    public static final int gacenter_mmrmmycoupondetail_activity = R.string.ga_my_coupon_detail;
    public static final int route_coupon_applicable_store = R.string.route_coupon_applicable_store;
    public static final int route_coupon_code = R.string.route_coupon_code;

    private StringRes() {
    }
}
