package com.ixvovo.mmrmbase;

/**
 * The steps of a request made for a screen: start, success with its data or failure, and done.
 */
public interface RequestCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onFailure(boolean isNetworkError, String errorCode, String message);

    void onRequestDone();
}
