package com.ixvovo.mmrmpush.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Update Push Token API: registers ("register") or drops ("deregister") this
 * device's push token, for the member whose access token the parameters carry, if any.
 */
public class UpdatePushToken extends BaseParameterBody<UpdatePushToken.Params> {

    public UpdatePushToken(Params params) {
        setRequestParameter(params);
        setMemberAccessToken(params.member_access_token);
    }

    public static class Params {
        private String type;
        private String push_token;
        /**
         * Sent as the body's member_access_token, not among the parameters.
         */
        private transient String member_access_token;

        public void setType(String type) {
            this.type = type;
        }

        public void setPush_token(String push_token) {
            this.push_token = push_token;
        }

        public void setMember_access_token(String member_access_token) {
            this.member_access_token = member_access_token;
        }
    }
}
