package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to send the SMS code of the pending password recovery again.
 */
public class ResendForgetVerifyBody extends BaseParameterBody<Object> {

    public ResendForgetVerifyBody(String tempToken) {
        setMemberAccessToken(tempToken);
    }
}
