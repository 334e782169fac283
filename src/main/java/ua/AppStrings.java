package ua;

import com.miacucina.app.R;

/**
 * String resources of the member's coupon module: the app's name and the route of its provider.
 */
public final class AppStrings {
    public static final int APP_NAME = R.string.app_name;
    public static final int ROUTE_COUPON_PROVIDER = R.string.route_my_coupon_info_provider;
}
