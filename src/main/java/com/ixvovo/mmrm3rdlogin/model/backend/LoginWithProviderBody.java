/*
 * The constructor wraps a provider name and a verify data map in Params and passes them to the
 * base body through setRequestParameter.
 */
package com.ixvovo.mmrm3rdlogin.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.Map;

/**
 * Request of the provider login: Login with a third-party provider's data.
 */
public class LoginWithProviderBody extends BaseParameterBody<LoginWithProviderBody.Params> {

    public LoginWithProviderBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String provider;
        private Map<String, Object> verify_data;

        public Params(String provider, Map<String, Object> verifyData) {
            this.provider = provider;
            // The map is stored as given, not copied, so later changes to it by the caller reach
            // this request.
            this.verify_data = verifyData;
        }
    }
}
