package com.ixvovo.mmrmbase.model.local;

/**
 * Alert message for a failed API request, keeping whether the failure came from the network or
 * from the API's own response code.
 */
public class RequestErrorMessage extends AlertMessage {

    private final boolean networkError;
    private final String code;

    public RequestErrorMessage(boolean isNetworkError, String code, String message) {
        super(null, message);
        this.networkError = isNetworkError;
        this.code = code;
    }

    /**
     * True when the API could not be reached (a network error), as the failure dialog takes it.
     */
    public boolean isApiFailure() {
        return networkError;
    }

    public String getCode() {
        return code;
    }
}
