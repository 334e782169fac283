package com.ixvovo.wmadebugtoolkit.model.local;

/**
 * One captured HTTP call: a row of http_transaction_debug_tool.
 */
public class WMAHttpTransactionOverviewEntity {
    public int id;
    public String url;
    public String host;
    public String path;
    public String method;
    public String contentType;
    public String requestBody;
    public String requestHeaders;
    public String responseCode;
    public String responseBody;
    public String responseHeaders;
    /** When the request was sent, in epoch milliseconds. */
    public Long requestTimeAt;
    /** How long the call took, in milliseconds. */
    public Long duration;
    /** Why the call failed, null when it got a response. */
    public String error;
}
