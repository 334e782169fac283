package com.ixvovo.mmrmnetwork.model.base;

/**
 * Every MMRM API answer: a response code (rc, "C01" on success), its message, and the results.
 *
 * @param <T> the results' model
 */
public class BaseResponse<T> {
    private String rc;
    private String rm;
    private String rm_detail;
    public T results;

    public String getRc() {
        return rc == null ? "" : rc;
    }

    public String getRm() {
        return rm == null ? "" : rm;
    }

    public String getRmDetail() {
        return rm_detail == null ? "" : rm_detail;
    }

    public T getResults() {
        return results;
    }

    /**
     * What callers read from the answer; responses narrow it to their own data.
     */
    public Object getData() {
        return results;
    }
}
