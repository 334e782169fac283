package appconfig;

import android.content.Context;

/**
 * Settings of the config module, set once at app start: the context, the config server URL and
 * key, the debug flag, and who handles the response codes that need app-wide action (token
 * errors).
 */
public final class ConfigManager {

    /**
     * Receives a response code and its message, e.g. to log the member out on TOKEN_IS_EXPIRED.
     */
    public interface ResponseCodeHandler {
        void onResponseCode(String responseCode, String responseMessage);
    }

    private static Context sContext;
    private static String sConfigUrl;
    private static String sServerKey;
    private static boolean sDebug;
    private static ResponseCodeHandler sResponseCodeHandler;

    private ConfigManager() {
    }

    public static void init(Context context, String configUrl, String serverKey, boolean debug, ResponseCodeHandler handler) {
        sContext = context;
        sConfigUrl = configUrl;
        sServerKey = serverKey;
        sDebug = debug;
        sResponseCodeHandler = handler;
    }

    /**
     * Points the module at another config server URL.
     */
    public static void setConfig(String configUrl) {
        sConfigUrl = configUrl;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The config server URL, or "" before init.
     */
    public static String getConfigUrl() {
        return sConfigUrl == null ? "" : sConfigUrl;
    }

    /**
     * The key the config server knows this app by, or "" before init.
     */
    public static String getServerKey() {
        return sServerKey == null ? "" : sServerKey;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Passes a response code to the handler given at init; without one it is dropped.
     */
    public static void handleResponseCode(String responseCode, String responseMessage) {
        if (sResponseCodeHandler != null) {
            sResponseCodeHandler.onResponseCode(responseCode, responseMessage);
        }
    }
}
