package com.ixvovo.mmrmconfigapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Brief Config API: the values of the given config keys.
 */
public class BriefConfigBody extends BaseParameterBody<BriefConfigBody.Params> {

    public BriefConfigBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<String> keys;

        /**
         * The config keys to fetch, e.g. ["android_app_latest_version", "android_app_url"].
         */
        public void setKeys(List<String> keys) {
            this.keys = keys;
        }
    }
}
