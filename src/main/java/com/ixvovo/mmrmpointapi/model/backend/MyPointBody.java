package com.ixvovo.mmrmpointapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the My Point API: the signed-in member's point balances.
 */
public class MyPointBody extends BaseParameterBody<Object> {

    public MyPointBody(String accessToken) {
        setMemberAccessToken(accessToken);
    }
}
