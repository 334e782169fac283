package res;

import com.miacucina.app.R;

/**
 * Routes the settings screens open.
 */
public final class StringRes {
    public static final int route_home = R.string.route_home;
    public static final int route_member_void = R.string.route_member_void;
    public static final int route_tappay_password = R.string.route_tappay_password;
    public static final int route_wallet_password = R.string.route_wallet_password;

    private StringRes() {
    }
}
