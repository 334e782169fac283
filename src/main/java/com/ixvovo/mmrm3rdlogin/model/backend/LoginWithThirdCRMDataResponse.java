package com.ixvovo.mmrm3rdlogin.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the third-party CRM data login: the member access token.
 */
public class LoginWithThirdCRMDataResponse extends BaseResponse<LoginWithThirdCRMDataResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.member_access_token;
    }

    public static class Result {
        private String member_access_token;
    }
}
