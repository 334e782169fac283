package y8;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;

/**
 * Network settings of the brand module's API client, given when the app is created: the context
 * it runs in, the debug flag and the handler of special response codes.
 */
public class NetworkInitializer {
    private static Context sContext;
    private static boolean sDebug;
    private static SpecialRCListener sSpecialRCListener;

    /**
     * @param appId   the app's id on the backend
     * @param appName the app's name
     */
    public static void init(Context context, String appId, String appName, boolean debug, SpecialRCListener specialRCListener) {
        sContext = context;
        sDebug = debug;
        sSpecialRCListener = specialRCListener;
    }

    /**
     * Moves the client to another context, e.g. the one of a new app-create event.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static SpecialRCListener getSpecialRCListener() {
        return sSpecialRCListener;
    }
}
