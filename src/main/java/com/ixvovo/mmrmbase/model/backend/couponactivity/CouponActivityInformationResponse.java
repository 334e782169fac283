package com.ixvovo.mmrmbase.model.backend.couponactivity;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Coupon Activity Information API: the activities asked for.
 */
public class CouponActivityInformationResponse extends BaseResponse<List<CouponActivityInformationBean>> {

    @Override
    public List<CouponActivityInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
