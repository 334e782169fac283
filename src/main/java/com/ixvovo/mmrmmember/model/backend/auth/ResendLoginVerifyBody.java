package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to send the SMS code of the pending login again.
 */
public class ResendLoginVerifyBody extends BaseParameterBody<Object> {

    public ResendLoginVerifyBody(String tempToken) {
        setMemberAccessToken(tempToken);
    }
}
