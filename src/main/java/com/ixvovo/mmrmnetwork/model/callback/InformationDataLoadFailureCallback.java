package com.ixvovo.mmrmnetwork.model.callback;

/**
 * Told when an information lookup fails.
 */
public interface InformationDataLoadFailureCallback {

    /**
     * @param isNetworkError true when the server could not be reached; false for an API error
     * @param errorCode      the response code, or the HTTP status code
     * @param errorMessage   the message to show
     */
    void onDataLoadFailure(boolean isNetworkError, String errorCode, String errorMessage);
}
