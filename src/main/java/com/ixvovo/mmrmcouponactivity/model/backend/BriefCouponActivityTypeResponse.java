package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Brief Coupon Activity Type API: the redeem types of the listed coupon activities.
 */
public class BriefCouponActivityTypeResponse extends BaseResponse<List<BriefCouponActivityTypeBean>> {

    @Override
    public List<BriefCouponActivityTypeBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
