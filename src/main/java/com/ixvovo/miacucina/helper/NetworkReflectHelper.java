/*
 * Supplies the identity values the network layer attaches to requests. The app id comes from
 * resources, the application id and version are fixed strings, and the device UUID and the body
 * and params signature keys are read through the application context. The OkHttp builder hook
 * returns the base result unchanged.
 */
package com.ixvovo.miacucina.helper;

import android.content.Context;

import com.miacucina.app.R;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.ixvovo.mmrmsignatures.GetSignatures;

import okhttp3.OkHttpClient;

public class NetworkReflectHelper extends BaseNetworkReflectHelper {

    @Override
    public String getAppId() {
        return BaseMyApplication.getContext().getString(R.string.app_id);
    }

    @Override
    public String getApplicationID() {
        return "com.miacucina.app";
    }

    @Override
    public String getApplicationVersion() {
        // The version is a hard-coded string rather than one read from build data, so it changes
        // only when edited here.
        return "1.15.0";
    }

    @Override
    public String getBodyKey() {
        // getBodyKey and getParamsKey both pass "release" as the second argument to their
        // signature lookups.
        return GetSignatures.getBodySignatures(BaseMyApplication.getContext(), "release");
    }

    @Override
    public String getDeviceUUID() {
        return Utility.getUUID(BaseMyApplication.getContext());
    }

    @Override
    public String getParamsKey() {
        return GetSignatures.getParamsSignatures(BaseMyApplication.getContext(), "release");
    }

    /**
     * 自訂客製OkHttpClientBuilder
     *
     * @param context Context
     * @param builder OkHttpClient.Builder
     */
    @Override
    public OkHttpClient.Builder getOkHttpClientBuilder(Context context, OkHttpClient.Builder builder) {
        // Pure delegation: no interceptors or timeouts are added here.
        return super.getOkHttpClientBuilder(context, builder);
    }

}
