package com.ixvovo.wmaapikit.network;

/**
 * Result of one API request, delivered on the main thread by {@link ApiRequest}.
 */
public interface ApiCallback<T> {

    void onRequestSuccess(T response);

    /**
     * @param isNetworkError true when the server could not be reached or answered with an HTTP
     *                       error; false when it answered with a response code other than success
     * @param code           the response code (rc), or the HTTP status code
     * @param message        the response message (rm), or the error's message
     */
    void onRequestFailure(boolean isNetworkError, String code, String message);

    /**
     * Called last, after success or failure.
     *
     * @param tag the callback's class name
     */
    void onRequestDone(String tag);
}
