/*
 * Payment outcome from the backend: a status code to compare with the success, failure and timeout
 * constants 1, 2 and 3, and a message that reads as empty when missing.
 */
package com.ixvovo.mmrmtappay.model.backend;

public class PayStatus {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_TIMEOUT = 3;

    private int status_code;
    private String status_message;

    public int getStatus_code() {

        return status_code;
    }

    public String getStatus_message() {

        return status_message == null ? "" : status_message;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }
}
