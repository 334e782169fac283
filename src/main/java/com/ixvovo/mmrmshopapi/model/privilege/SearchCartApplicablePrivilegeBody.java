/*
 * Builds the request for the privileges a cart can use. The cart id is given to Params, and Params
 * and the member's token are handed to the base body together in the constructor.
 */
package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the member's privileges the cart's entries can use.
 */
public class SearchCartApplicablePrivilegeBody extends BaseParameterBody<SearchCartApplicablePrivilegeBody.Params> {
    public SearchCartApplicablePrivilegeBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * Set only in the constructor and has no setter, so a Params always refers to the single
         * cart it was made for.
         */
        private int cart_id;

        public Params(int cartId) {
            this.cart_id = cartId;
        }
    }
}
