package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request to confirm the new mobile number with the code sent to it.
 */
public class MemberVerifyBody extends MemberBody<MemberVerifyBody.Params> {

    public MemberVerifyBody(Params params) {
        super(params);
    }

    public static class Params {
        private String verify_code;

        public void setVerify_code(String verify_code) {
            this.verify_code = verify_code;
        }
    }
}
