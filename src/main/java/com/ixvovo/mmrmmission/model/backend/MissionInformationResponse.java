package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Mission Information API: the missions found.
 */
public class MissionInformationResponse extends BaseResponse<List<MissionInformationBean>> {

    @Override
    public List<MissionInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
