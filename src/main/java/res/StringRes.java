package res;

import com.miacucina.app.R;

/**
 * Routes and analytics screen name of the member's coupon detail.
 */
public final class StringRes {
    public static final int gacenter_mmrmmycoupondetail_activity = R.string.ga_my_coupon_detail;
    public static final int route_coupon_applicable_store = R.string.route_coupon_applicable_store;
    public static final int route_coupon_code = R.string.route_coupon_code;
}
