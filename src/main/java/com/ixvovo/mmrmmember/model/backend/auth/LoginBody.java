/*
 * Puts account and password into the request parameter with no access token set. LoginResponse
 * then brings the member token, or a temporary token for LoginVerifyBody.
 */
package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the login with account and password.
 */
public class LoginBody extends BaseParameterBody<LoginBody.Params> {

    public LoginBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String account;
        private String password;

        public Params(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }
}
