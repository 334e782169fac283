package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Point Information and External Point Information APIs.
 */
public class PointInformationResponse extends BaseResponse<List<PointInformationResponseBean>> {

    @Override
    public List<PointInformationResponseBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
