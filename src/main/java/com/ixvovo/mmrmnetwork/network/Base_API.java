/*
 * Links the builder's hooks to a subclass's context and debug flag. It also adds the API cache
 * interceptor unless the helper turns it off. Responses pass through toSubscribe, which works on
 * the IO scheduler, checks the result code, then delivers to the ApiRequest on the main thread.
 * Both toSubscribe overloads do nothing when getServerUrl is empty, so the request is never
 * subscribed.
 */
package com.ixvovo.mmrmnetwork.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.network.cache.APICacheInterceptor;
import com.ixvovo.wmaapikit.common.ApiException;
import com.ixvovo.wmaapikit.common.IgnoreException;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class Base_API extends BaseMMRMRetrofitBuilder {
    protected abstract Context getContext();

    protected abstract void handleResponseCode(String rc, String rm);

    protected abstract boolean isDebug();

    @Override
    protected Context getBaseContext() {
        return getContext();
    }

    @Override
    protected boolean getBaseDebug() {
        return isDebug();
    }

    @Override
    protected OkHttpClient.Builder okhttpBuilder() {
        OkHttpClient.Builder builder = super.okhttpBuilder();
        try {
            // If the helper can't be loaded, the exception is swallowed and no cache interceptor
            // is added.
            if (!((BaseNetworkReflectHelper) Class.forName(getNetworkReflectClassName()).newInstance()).isAPICacheDisable()) {
                builder.addInterceptor(APICacheInterceptor.getInterceptor());
            }
        } catch (Exception e) {
            // ignore
        }
        return builder;
    }

    protected <T> void toSubscribe(Observable<? extends BaseResponse<T>> observable, ApiRequest request) {
        if (!TextUtils.isEmpty(getServerUrl())) {
            // With this overload, token errors always go to handleResponseCode.
            toSubscribe(observable, request, true);
        }
    }

    protected <T> void toSubscribe(Observable<? extends BaseResponse<T>> observable, ApiRequest request, boolean handleCode) {
        if (!TextUtils.isEmpty(getServerUrl())) {
            observable.subscribeOn(Schedulers.io())
                    .map(t -> {
                        // If rc is null, the string switch throws NullPointerException, which
                        // reaches the request as an error.
                        String rc = t.getRc();
                        // In debug builds the detail is added after a newline, as in
                        // "Failed\ndetail". That same text goes to handleResponseCode and
                        // ApiException.
                        String rm = isDebug() ? String.format("%s\n%s", t.getRm(), t.getRmDetail()) : t.getRm();
                        // C01 is success; token errors are passed to handleResponseCode and otherwise swallowed
                        switch (rc) {
                            case C01:
                                return t;
                            case TOKEN_IS_EXPIRED:
                            case TOKEN_IS_NOT_EXIST:
                                // This runs inside map, before observeOn, so handleResponseCode is
                                // called on an IO thread, not the main thread.
                                if (handleCode) handleResponseCode(rc, rm);
                                // The request still gets an error signal rather than a value, even
                                // when the code was handled.
                                throw new IgnoreException();
                            default:
                                throw new ApiException(rc, rm);
                        }
                    })
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(request);
        }
    }
}
