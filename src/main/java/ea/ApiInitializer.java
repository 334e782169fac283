package ea;

import com.ixvovo.mmrm3rdlogin.ThirdPartyLogin;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmnetwork.model.callback.SpecialRCListener;

/**
 * Network start of the member module, given when the app is created: the API base URL the
 * member APIs call, and the third-party login client on the same URL.
 */
public class ApiInitializer {
    private static String sBaseUrl;

    /**
     * @param baseUrl           the API base URL
     * @param apiKey            the app's key on the backend
     * @param appName           the app's name
     * @param debug             whether requests are logged
     * @param specialRCListener handles the response codes that need app-wide action (token errors)
     */
    public static void initialize(String baseUrl, String apiKey, String appName, boolean debug, SpecialRCListener specialRCListener) {
        sBaseUrl = baseUrl;
        ThirdPartyLogin.init(BaseMyApplication.getContext(), baseUrl,
                BaseMyApplication.getContext().getString(StringIds.NETWORK_REFLECT_CLASS_NAME), debug, specialRCListener);
    }

    /**
     * Points the member APIs at another base URL; clients built afterwards use it.
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
