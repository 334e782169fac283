package couponres;

import com.miacucina.app.R;

/**
 * Layout of the coupon code screen.
 */
public final class LayoutRes {
    public static final int coupon_code_activity = R.layout.activity_coupon_code;
}
