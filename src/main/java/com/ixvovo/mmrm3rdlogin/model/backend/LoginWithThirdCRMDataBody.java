package com.ixvovo.mmrm3rdlogin.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.Map;

/**
 * Request of the third-party CRM data login: Login with a third-party account (e.g. a Facebook access token).
 */
public class LoginWithThirdCRMDataBody extends BaseParameterBody<LoginWithThirdCRMDataBody.Params> {

    public LoginWithThirdCRMDataBody(Params params) {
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
