package com.ixvovo.mmrmmember.model.backend;

import com.ixvovo.mmrmmember.model.backend.data.MemberBody;

/**
 * Request to remove the member's binding to a third-party account source.
 */
public class UnbindThirdPartyBody extends MemberBody<UnbindThirdPartyBody.Params> {

    public UnbindThirdPartyBody(Params params) {
        super(params);
    }

    public static class Params {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }
    }
}
