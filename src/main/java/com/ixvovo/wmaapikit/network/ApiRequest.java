/*
 * Turns the RxJava events of one request into ApiCallback calls. A value goes to onRequestSuccess,
 * an error is sorted into an API, HTTP or other failure, and onRequestDone ends both paths.
 */
package com.ixvovo.wmaapikit.network;

import android.content.Context;

import com.ixvovo.wmaapikit.common.ApiException;
import com.ixvovo.wmaapikit.common.IgnoreException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer that hands a request's outcome to its {@link ApiCallback}.
 */
public class ApiRequest<T> implements Observer<T> {
    private final Context context;
    private final ApiCallback<T> callback;

    public ApiRequest(Context context, ApiCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        callback.onRequestSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            callback.onRequestFailure(false, ((ApiException) e).getCode(), e.getMessage());
        } else if (e instanceof HttpException) {
            callback.onRequestFailure(true, String.valueOf(((HttpException) e).code()), e.getMessage());
        } else if (!(e instanceof IgnoreException)) {
            // Any other error reports its class's simple name as the code. An IgnoreException
            // reports no failure at all.
            callback.onRequestFailure(true, e.getClass().getSimpleName(), e.getMessage());
        }
        // RxJava ends a stream with either onError or onComplete, never both, so this call makes
        // onRequestDone follow failures too.
        onComplete();
    }

    @Override
    public void onComplete() {
        callback.onRequestDone(callback.getClass().getName());
    }
}
