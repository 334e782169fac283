package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Search Mission API: one page of the missions open to everyone.
 */
public class SearchMissionBody extends BaseParameterBody<SearchMissionBody.Params> {

    public SearchMissionBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int offset;

        /**
         * @param offset where the page starts: 0, then the previous answer's next
         */
        public Params(int offset) {
            this.offset = offset;
        }
    }
}
