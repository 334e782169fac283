package com.ixvovo.mmrm3rdlogin.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.Map;

/**
 * Request of the external member login: Login with an external member system's data (e.g. TCRM).
 */
public class LoginWithExternalMemberBody extends BaseParameterBody<LoginWithExternalMemberBody.Params> {

    public LoginWithExternalMemberBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String provider;
        private Map<String, Object> verify_data;

        public Params(String provider, Map<String, Object> verifyData) {
            this.provider = provider;
            this.verify_data = verifyData;
        }
    }
}
