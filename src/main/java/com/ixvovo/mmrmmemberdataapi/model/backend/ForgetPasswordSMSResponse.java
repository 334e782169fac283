package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the password recovery by SMS: the temporary token of the recovery.
 */
public class ForgetPasswordSMSResponse extends BaseResponse<ForgetPasswordSMSResponse.Result> {

    @Override
    public String getData() {
        return results == null ? "" : results.temp_access_token;
    }

    public static class Result {
        private String temp_access_token;
    }
}
