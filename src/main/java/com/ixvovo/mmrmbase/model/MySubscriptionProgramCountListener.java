package com.ixvovo.mmrmbase.model;

/**
 * Follows one lookup of the member's subscription program count.
 */
public interface MySubscriptionProgramCountListener {

    void onStart();

    void onDataLoad(int programCount);

    /**
     * @param isNetworkError true when the server could not be reached; false for an API error
     * @param errorCode      the response code, or the HTTP status code
     * @param rm             the message to show
     */
    void onFailure(boolean isNetworkError, String errorCode, String rm);

    /**
     * Called last, after success or failure.
     */
    void onFinish();
}
