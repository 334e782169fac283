package com.ixvovo.mmrm3rdlogin.model;

/**
 * Told how a login through a third-party account goes: started, the member access token on
 * success, the error otherwise, and finished.
 */
public interface LoginWithThirdPartyListener {

    void onStart();

    /**
     * @param accessToken the member access token of the logged-in member
     */
    void onSuccess(String accessToken);

    void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

    void onFinish();
}
