package com.ixvovo.mmrmnetwork.model.mycoupon;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the My Coupon Detail API: the state of one coupon the member holds.
 */
public class MyCouponDetailResponse extends BaseResponse<MyCouponDetailBean> {

    @Override
    public MyCouponDetailBean getData() {
        return results == null ? new MyCouponDetailBean() : results;
    }
}
