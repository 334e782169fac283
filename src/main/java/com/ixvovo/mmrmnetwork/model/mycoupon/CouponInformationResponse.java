package com.ixvovo.mmrmnetwork.model.mycoupon;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Coupon Information API: the information of each coupon found.
 */
public class CouponInformationResponse extends BaseResponse<List<CouponInformationBean>> {

    @Override
    public List<CouponInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
