/*
 * Adds three things to a base Retrofit builder: a read timeout, an optional helper that can take
 * over the OkHttp builder, and signing of request bodies. Subclasses supply the context, the debug
 * flag and the helper's class name. The helper is created by reflection on every okhttpBuilder and
 * encrypt call. A load failure is swallowed and falls back to the unchanged builder or an empty
 * signature.
 */
package com.ixvovo.mmrmnetwork.network;

import android.content.Context;
import android.util.Base64;

import com.ixvovo.mmrmencrypt.SecurityCheck;
import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.wmaapikit.network.BaseRetrofitBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class BaseMMRMRetrofitBuilder extends BaseRetrofitBuilder {
    public static final String C01 = "C01";
    public static final String TOKEN_IS_EXPIRED = "TOKEN_IS_EXPIRED";
    public static final String TOKEN_IS_NOT_EXIST = "TOKEN_IS_NOT_EXIST";

    protected abstract Context getBaseContext();

    protected abstract boolean getBaseDebug();

    protected abstract String getNetworkReflectClassName();

    public abstract void resetInstance();

    @Override
    protected int getTimeOut() {
        // This is in seconds and is applied as the read timeout.
        return 60;
    }

    @Override
    protected boolean isHttps() {
        return getBaseDebug();
    }

    @Override
    protected OkHttpClient.Builder okhttpBuilder() {
        OkHttpClient.Builder builder = super.okhttpBuilder();
        builder.readTimeout(getTimeOut(), TimeUnit.SECONDS);
        BaseNetworkReflectHelper baseNetworkReflectHelper = null;
        try {
            // The named class needs a public no-argument constructor and must be a
            // BaseNetworkReflectHelper. Otherwise the exception is swallowed and the helper stays
            // null.
            baseNetworkReflectHelper = (BaseNetworkReflectHelper) Class.forName(getNetworkReflectClassName()).newInstance();
        } catch (Exception e) {
            // ignore
        }
        // The helper receives the builder with the read timeout already set and may return it or a
        // different builder.
        return baseNetworkReflectHelper != null ? baseNetworkReflectHelper.getOkHttpClientBuilder(getBaseContext(), builder) : builder;
    }

    protected <T> GeneralSignBody encrypt(T t) {
        return encrypt(t, false);
    }

    // Body is the Base64 JSON payload followed by its signature, joined with a dot.
    protected <T> GeneralSignBody encrypt(T t, boolean serializeNulls) {
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder().disableHtmlEscaping();
        // Without this, null fields are left out of the JSON, so the payload and its signature
        // differ.
        if (serializeNulls) gsonBuilder.serializeNulls();
        String payload = Base64.encodeToString(gsonBuilder.create().toJson(t).getBytes(), Base64.NO_WRAP);
        String checkRule;
        try {
            BaseNetworkReflectHelper baseNetworkReflectHelper = (BaseNetworkReflectHelper) Class.forName(getNetworkReflectClassName()).newInstance();
            checkRule = SecurityCheck.encryptBody(getBaseContext(), baseNetworkReflectHelper.getBodyKey(), payload);
        } catch (Exception e) {
            // When signing fails the body still goes out, ending in a bare dot: "eyJ..." becomes
            // "eyJ....".
            checkRule = "";
        }
        return new GeneralSignBody(String.format("%s.%s", payload, checkRule));
    }
}
