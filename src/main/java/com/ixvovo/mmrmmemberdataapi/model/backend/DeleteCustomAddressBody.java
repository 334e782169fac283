/*
 * Names the saved address to delete by its id, and carries the member access token that the caller
 * supplies.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to delete one of the member's saved addresses.
 */
public class DeleteCustomAddressBody extends BaseParameterBody<DeleteCustomAddressBody.Params> {
    /**
     * Unlike the MemberBody requests, these bodies read no stored token, so the caller must pass
     * the current member's token.
     */
    public DeleteCustomAddressBody(String memberAccessToken, Params params) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int my_custom_address_id;

        public Params(int myCustomAddressId) {
            this.my_custom_address_id = myCustomAddressId;
        }
    }
}
