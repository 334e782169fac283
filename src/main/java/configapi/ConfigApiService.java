package configapi;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigBody;
import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigResponse;
import com.ixvovo.wmaapikit.network.ApiRequest;

import appconfig.ConfigManager;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

/**
 * Singleton client of the config server. Its URL, context, key, debug flag and response-code
 * handling come from {@link ConfigManager}.
 */
public class ConfigApiService extends MMRMBase_API {
    private static volatile ConfigApiService instance;
    private ConfigService service;

    /**
     * With an empty config URL no service is built; requests are then not sent.
     */
    private ConfigApiService() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(ConfigService.class);
        }
    }

    public static ConfigApiService getInstance() {
        if (instance == null) {
            synchronized (ConfigApiService.class) {
                if (instance == null) {
                    instance = new ConfigApiService();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current config URL.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    @Override
    protected Context getContext() {
        return ConfigManager.getContext();
    }

    @Override
    protected String getServerUrl() {
        return ConfigManager.getConfigUrl();
    }

    @Override
    protected boolean isDebug() {
        return ConfigManager.isDebug();
    }

    @Override
    protected void handleResponseCode(String responseCode, String responseMessage) {
        ConfigManager.handleResponseCode(responseCode, responseMessage);
    }

    /**
     * Every config request carries the config server key.
     */
    @Override
    protected OkHttpClient.Builder okhttpBuilder() {
        return super.okhttpBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("x-auth-api-key", ConfigManager.getServerKey())
                .build()));
    }

    /**
     * Brief Config: the values of the body's keys.
     */
    public void getBriefConfig(BriefConfigBody body, ApiRequest request) {
        if (service != null) {
            Observable<BriefConfigResponse> observable = service.briefConfig(encrypt(body));
            toSubscribe(observable, request);
        } else {
            request.onError(new IllegalStateException("Config URL is empty"));
        }
    }
}
