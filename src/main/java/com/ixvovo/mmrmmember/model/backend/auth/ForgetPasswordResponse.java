package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the password recovery by security question: the temporary token of the recovery.
 */
public class ForgetPasswordResponse extends BaseResponse<ForgetPasswordResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.temp_access_token;
    }

    public static class Result {
        private String temp_access_token;
    }
}
