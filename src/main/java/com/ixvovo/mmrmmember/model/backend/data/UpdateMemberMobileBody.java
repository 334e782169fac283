package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request to move the member to a new mobile number, confirmed by the login password; a code is
 * sent to the new number.
 */
public class UpdateMemberMobileBody extends MemberBody<UpdateMemberMobileBody.Params> {

    public UpdateMemberMobileBody(Params params) {
        super(params);
    }

    public static class Params {
        private final String mobile;
        private final String password;

        public Params(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }
}
