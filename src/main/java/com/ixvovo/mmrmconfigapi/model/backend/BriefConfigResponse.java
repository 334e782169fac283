package com.ixvovo.mmrmconfigapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the Brief Config API: the value of each requested key the server knows.
 */
public class BriefConfigResponse extends BaseResponse<Map<String, String>> {

    @Override
    public Map<String, String> getData() {
        return results == null ? new HashMap<>() : results;
    }
}
