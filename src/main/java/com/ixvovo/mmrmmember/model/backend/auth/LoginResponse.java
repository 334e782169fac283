package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the login: the member access token, or, when the mobile must be verified first, a
 * temporary token for that verification.
 */
public class LoginResponse extends BaseResponse<LoginResponse.Result> {

    @Override
    public Result getData() {
        return results == null ? new Result() : results;
    }

    public static class Result {
        private String member_access_token;
        private boolean need_verify_mobile;
        private String temp_access_token;

        public String getMemberAccessToken() {
            return member_access_token == null ? "" : member_access_token;
        }

        public boolean isNeedVerifyMobile() {
            return need_verify_mobile;
        }

        public String getTempAccessToken() {
            return temp_access_token == null ? "" : temp_access_token;
        }
    }
}
