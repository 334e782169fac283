package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Milestone Information API: the milestones found.
 */
public class MilestoneInformationResponse extends BaseResponse<List<MilestoneInformationBean>> {

    @Override
    public List<MilestoneInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
