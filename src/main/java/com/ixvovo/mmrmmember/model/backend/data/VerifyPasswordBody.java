package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request to check the login password the member typed.
 */
public class VerifyPasswordBody extends MemberBody<VerifyPasswordBody.Params> {

    public VerifyPasswordBody(Params params) {
        super(params);
    }

    public static class Params {
        private final String password;

        public Params(String password) {
            this.password = password;
        }
    }
}
