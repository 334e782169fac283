package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to use one of the member's privileges on a cart entry; privilege id 0 takes the entry's
 * privilege off.
 */
public class ApplyCartEntryPrivilegeBody extends BaseParameterBody<ApplyCartEntryPrivilegeBody.Params> {
    public ApplyCartEntryPrivilegeBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int entry_id;
        private int privilege_id;

        public Params(int cartId, int entryId, int privilegeId) {
            this.cart_id = cartId;
            this.entry_id = entryId;
            this.privilege_id = privilegeId;
        }
    }
}
