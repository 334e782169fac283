package com.ixvovo.mmrmmember.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the third-party binding API: the bound sources, e.g. ["Facebook"].
 */
public class GetThirdPartyBindInformationResponse extends BaseResponse<List<String>> {

    @Override
    public List<String> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
