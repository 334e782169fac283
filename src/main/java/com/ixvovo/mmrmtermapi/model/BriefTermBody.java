package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Brief Term API: the latest terms of the given types.
 */
public class BriefTermBody extends BaseParameterBody<BriefTermBody.Params> {

    public BriefTermBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<String> type;

        /**
         * The term types to fetch, e.g. ["register"].
         */
        public void setType(List<String> type) {
            this.type = type;
        }
    }
}
