package functionapi;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;

import settings.AppSettings;

/**
 * The function API module's network settings (geocoding): the app's API base URL and network
 * reflect class, its debug flag, and the app-wide handler of special response codes.
 */
public class ApiModuleInitializer {

    public static Context getContext() {
        return BaseMyApplication.getContext();
    }

    public static String getServerUrl() {
        return AppSettings.getInstance().getApiBaseUrl();
    }

    public static String getNetworkReflectClassName() {
        return getContext().getString(StringIds.NETWORK_REFLECT_CLASS_NAME);
    }

    public static boolean isDebug() {
        return BuildConfigManager.isDebug();
    }

    public static SpecialRCListener getSpecialResponseCodeListener() {
        return MMRMBase_API::defaultMMRMResponseCodeHandler;
    }
}
