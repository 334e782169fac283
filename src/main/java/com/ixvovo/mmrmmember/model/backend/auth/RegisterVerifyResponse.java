package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the registration verification: the new member's access token.
 */
public class RegisterVerifyResponse extends BaseResponse<RegisterVerifyResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.member_access_token;
    }

    public static class Result {
        private String member_access_token;
    }
}
