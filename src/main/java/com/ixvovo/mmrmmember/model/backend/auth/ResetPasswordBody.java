package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of a new login password at the end of the password recovery.
 */
public class ResetPasswordBody extends BaseParameterBody<ResetPasswordBody.Params> {

    /**
     * @param tempToken the temporary token of the pending password recovery
     */
    public ResetPasswordBody(Params params, String tempToken) {
        setRequestParameter(params);
        setMemberAccessToken(tempToken);
    }

    public static class Params {
        private String password;

        public Params(String password) {
            this.password = password;
        }
    }
}
