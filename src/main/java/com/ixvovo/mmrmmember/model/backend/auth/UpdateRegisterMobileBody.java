package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to change the mobile number of a pending registration; a new code is sent to it.
 */
public class UpdateRegisterMobileBody extends BaseParameterBody<UpdateRegisterMobileBody.Params> {

    /**
     * @param tempToken the temporary token of the pending registration
     */
    public UpdateRegisterMobileBody(Params params, String tempToken) {
        setRequestParameter(params);
        setMemberAccessToken(tempToken);
    }

    public static class Params {
        private String mobile;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
