package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the payment password check: whether the member has set one.
 */
public class CheckPaymentPasswordResponse extends BaseResponse<CheckPaymentPasswordResponse.Result> {

    @Override
    public Boolean getData() {
        return results != null && results.is_set;
    }

    public static class Result {
        private boolean is_set;
    }
}
