/*
 * Holds one captured HTTP call as an immutable value: the constructor sets every field, and the
 * getters only read them. Duration is a boxed Long, so it may be null. Every other field except
 * the int id is a String and can also be null.
 */
package model;

/**
 * A captured HTTP call as the debug list shows it.
 */
public class HttpTransactionItem {
    private final int id;
    private final String method;
    private final String host;
    private final String path;
    private final String responseCode;
    private final Long duration;
    private final String error;

    public HttpTransactionItem(int id, String method, String host, String path, String responseCode, Long duration, String error) {
        this.id = id;
        this.method = method;
        this.host = host;
        this.path = path;
        this.responseCode = responseCode;
        this.duration = duration;
        this.error = error;
    }

    public int getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public Long getDuration() {
        return duration;
    }

    public String getError() {
        return error;
    }
}
