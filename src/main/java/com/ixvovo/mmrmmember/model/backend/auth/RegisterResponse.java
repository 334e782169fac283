package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the registration: the temporary token of the pending registration.
 */
public class RegisterResponse extends BaseResponse<RegisterResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.temp_access_token;
    }

    public static class Result {
        private String temp_access_token;
    }
}
