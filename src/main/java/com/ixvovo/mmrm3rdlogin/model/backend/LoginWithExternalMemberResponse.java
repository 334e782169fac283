package com.ixvovo.mmrm3rdlogin.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the external member login: the member access token.
 */
public class LoginWithExternalMemberResponse extends BaseResponse<LoginWithExternalMemberResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.member_access_token;
    }

    public static class Result {
        private String member_access_token;
    }
}
