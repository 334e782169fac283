package com.ixvovo.mmrmmember.model.backend;

import com.ixvovo.mmrmmember.model.backend.data.MemberBody;

import java.util.Map;

/**
 * Request to bind a third-party account (its source and the source's proof of the account) to
 * the logged-in member.
 */
public class BindThirdPartyBody extends MemberBody<BindThirdPartyBody.Params> {

    public BindThirdPartyBody(Params params) {
        super(params);
    }

    public static class Params {
        private String source;
        private Map<String, Object> verify_data;

        public void setSource(String source) {
            this.source = source;
        }

        public void setVerify_data(Map<String, Object> verify_data) {
            this.verify_data = verify_data;
        }
    }
}
