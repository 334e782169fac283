package com.ixvovo.wmaapikit.common;

/**
 * A response whose code is not success: carries the response code and message.
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
