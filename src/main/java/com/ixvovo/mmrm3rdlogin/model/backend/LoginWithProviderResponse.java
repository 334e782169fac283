package com.ixvovo.mmrm3rdlogin.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the provider login: the member access token.
 */
public class LoginWithProviderResponse extends BaseResponse<LoginWithProviderResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.member_access_token;
    }

    public static class Result {
        private String member_access_token;
    }
}
