/*
 * Holds the one ApiModuleSettings that PointApi reads on every call. Each init replaces it, and
 * getSettings returns null until init has run.
 */
package pointapi;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;
import com.ixvovo.mmrmnetwork.network.ApiModuleSettings;

/**
 * Starts the point API module with the Application's network settings.
 */
public class PointApiInitializer {
    private static ApiModuleSettings sSettings;

    public static void init(Context context, String serverUrl, String networkReflectClassName, boolean debug, SpecialRCListener specialRCListener) {
        sSettings = new ApiModuleSettings(context, serverUrl, networkReflectClassName, debug, specialRCListener);
    }

    public static ApiModuleSettings getSettings() {
        return sSettings;
    }
}
