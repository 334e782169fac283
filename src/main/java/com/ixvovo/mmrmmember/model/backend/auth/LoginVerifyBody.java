package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the login verification: the SMS code sent at login.
 */
public class LoginVerifyBody extends BaseParameterBody<LoginVerifyBody.Params> {

    /**
     * @param tempToken the temporary token of the pending login
     */
    public LoginVerifyBody(Params params, String tempToken) {
        setRequestParameter(params);
        setMemberAccessToken(tempToken);
    }

    public static class Params {
        private String verify_code;

        public Params(String verifyCode) {
            this.verify_code = verifyCode;
        }
    }
}
