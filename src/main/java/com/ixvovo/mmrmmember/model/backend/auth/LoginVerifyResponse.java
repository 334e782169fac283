package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the login verification: the member access token.
 */
public class LoginVerifyResponse extends BaseResponse<LoginVerifyResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.member_access_token;
    }

    public static class Result {
        private String member_access_token;
    }
}
