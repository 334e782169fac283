package com.ixvovo.wmaapikit.network;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.wmadebugtoolkit.interceptor.HttpTransactionInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every API client: a Retrofit builder on the server URL, with Gson and RxJava2. Debug
 * builds capture each call for the debug tools.
 */
public abstract class BaseRetrofitBuilder {

    protected abstract String getServerUrl();

    protected abstract boolean isHttps();

    protected abstract int getTimeOut();

    protected OkHttpClient.Builder okhttpBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(getTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(getTimeOut(), TimeUnit.SECONDS)
                .addNetworkInterceptor(new HttpTransactionInterceptor(BaseMyApplication.getContext()));
    }

    protected Retrofit.Builder retrofitBuilder() {
        return new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(okhttpBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}
