package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to send the SMS code of the pending registration again.
 */
public class ResendRegisterVerifyBody extends BaseParameterBody<Object> {

    public ResendRegisterVerifyBody(String tempToken) {
        setMemberAccessToken(tempToken);
    }
}
