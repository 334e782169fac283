package com.ixvovo.mmrmnetwork.helper;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's network identity and keys, found by class name (string resource network_reflect).
 * Every request carries the app id, application id, version and device id as headers.
 */
public abstract class BaseNetworkReflectHelper {

    public abstract String getAppId();

    public abstract String getApplicationID();

    public abstract String getApplicationVersion();

    public abstract String getBodyKey();

    public abstract String getDeviceUUID();

    public abstract String getParamsKey();

    /**
     * False: responses may be kept by the API cache.
     */
    public boolean isAPICacheDisable() {
        return false;
    }

    public OkHttpClient.Builder getOkHttpClientBuilder(Context context, OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("app-id", getAppId())
                    .header("application-id", getApplicationID())
                    .header("app-version", getApplicationVersion())
                    .header("device-uuid", getDeviceUUID())
                    .build();
            return chain.proceed(request);
        });
    }
}
