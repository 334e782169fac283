package com.ixvovo.mmrmnetwork.model.callback;

/**
 * Told when an API answers with a response code that needs app-wide handling, such as an expired
 * member token.
 */
public interface SpecialRCListener {

    /**
     * @param rc the response code
     * @param rm the response message
     */
    void onHandleSpecialRC(String rc, String rm);
}
