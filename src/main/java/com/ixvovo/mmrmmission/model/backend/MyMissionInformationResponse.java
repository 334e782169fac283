package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the My Mission Information API: the member's progress, one entry per mission the
 * member has joined.
 */
public class MyMissionInformationResponse extends BaseResponse<List<MyMissionInformationBean>> {

    @Override
    public List<MyMissionInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
