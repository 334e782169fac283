package levelapi;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;

/**
 * The level module's settings, given when the app is created: the context its API client runs
 * in, the level API's base URL, the debug flag, the handler of special response codes, and the
 * app id of the latest app-create event.
 */
public class LevelManager {
    private static Context sContext;
    private static String sBaseUrl;
    private static boolean sDebug;
    private static SpecialRCListener sSpecialRCListener;
    private static String sAppId;

    /**
     * @param config the app's local config
     */
    public static void init(Context context, LocalConfigHelper config, String baseUrl, boolean debug, SpecialRCListener specialRCListener) {
        sContext = context;
        sBaseUrl = baseUrl;
        sDebug = debug;
        sSpecialRCListener = specialRCListener;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static SpecialRCListener getSpecialRCListener() {
        return sSpecialRCListener;
    }
}
