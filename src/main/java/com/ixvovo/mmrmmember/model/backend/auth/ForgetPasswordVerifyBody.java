package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the password recovery verification: the SMS code sent to the member.
 */
public class ForgetPasswordVerifyBody extends BaseParameterBody<ForgetPasswordVerifyBody.Params> {

    /**
     * @param tempToken the temporary token of the pending password recovery
     */
    public ForgetPasswordVerifyBody(Params params, String tempToken) {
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
