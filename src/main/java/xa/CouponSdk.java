package xa;

import android.app.Application;
import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;

/**
 * The coupon module's settings, given when the app is created: the context its API clients run
 * in, the app's key and name, the debug flag and the handler of special response codes.
 */
public class CouponSdk {
    private static Context sContext;
    private static String sAppKey;
    private static String sAppName;
    private static boolean sDebug;
    private static SpecialRCListener sSpecialRCListener;

    public static void init(Context context, String appKey, String appName, boolean debug, SpecialRCListener specialRCListener) {
        sContext = context;
        sAppKey = appKey;
        sAppName = appName;
        sDebug = debug;
        sSpecialRCListener = specialRCListener;
    }

    /**
     * Moves the module to the application of a new app-create event.
     */
    public static void attach(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getAppName() {
        return sAppName;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static SpecialRCListener getSpecialRCListener() {
        return sSpecialRCListener;
    }
}
