package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the registration verification: the SMS code sent to the new member.
 */
public class RegisterVerifyBody extends BaseParameterBody<RegisterVerifyBody.Params> {

    /**
     * @param tempToken the temporary token of the pending registration
     */
    public RegisterVerifyBody(Params params, String tempToken) {
        setRequestParameter(params);
        setMemberAccessToken(tempToken);
    }

    public static class Params {
        private String verify_code;

        public void setVerify_code(String verify_code) {
            this.verify_code = verify_code;
        }
    }
}
