package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmbase.model.backend.pointactivity.PointActivityInformationBean;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Point Activity Information API: the activities found, in the requested order.
 */
public class PointActivityInformationResponse extends BaseResponse<List<PointActivityInformationBean>> {

    @Override
    public List<PointActivityInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
