package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Read Term API: records the given terms, in their current version, as read by
 * the member.
 */
public class ReadTermBody extends BaseParameterBody<ReadTermBody.Params> {

    public ReadTermBody(Params params, String accessToken) {
        setRequestParameter(params);
        setMemberAccessToken(accessToken);
    }

    public static class Params {
        private List<Integer> term_ids;

        public Params(List<Integer> termIds) {
            this.term_ids = termIds;
        }
    }
}
