/*
 * Builds the saved-address request, which carries only the member's access token and no request
 * parameters.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the member's saved addresses.
 */
public class GetMyCustomAddressBody extends BaseParameterBody<Object> {
    public GetMyCustomAddressBody(String memberAccessToken) {
        setMemberAccessToken(memberAccessToken);
    }
}
