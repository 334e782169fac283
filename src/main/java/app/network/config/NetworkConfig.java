package app.network.config;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;

import settings.AppSettings;

/**
 * The app's network settings for its own API clients: the app's backend, network reflect class,
 * debug flag and the shared handler of special response codes.
 */
public class NetworkConfig {

    public static String getServerUrl() {
        return AppSettings.getInstance().getServerUrl();
    }

    public static Context getContext() {
        return BaseMyApplication.getContext();
    }

    public static boolean isDebug() {
        return BuildConfigManager.isDebug();
    }

    public static String getNetworkReflectClassName() {
        return getContext().getString(StringIds.NETWORK_REFLECT_CLASS_NAME);
    }

    public static SpecialRCListener getResponseCodeHandler() {
        return MMRMBase_API::defaultMMRMResponseCodeHandler;
    }
}
