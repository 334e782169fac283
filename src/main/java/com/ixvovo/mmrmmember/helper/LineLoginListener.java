package com.ixvovo.mmrmmember.helper;

/**
 * Hears how a LINE Login started by LineLoginHelper ended.
 */
public interface LineLoginListener {

    /**
     * @param accessToken the LINE access token of the member
     */
    void onLoginSuccess(String accessToken);

    void onLoginCancel();

    /**
     * @param errorData LINE's description of the error
     */
    void onLoginFailed(String errorData);
}
