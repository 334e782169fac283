package couponres;

import com.miacucina.app.R;

/**
 * The coupon code screen's analytics name.
 */
public final class StringRes {
    public static final int couponCodeScreen = R.string.ga_coupon_code;
}
