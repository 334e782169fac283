/*
 * Wraps the redeem answer so that its data is never null for callers.
 */
package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Redeem Coupon Activity API.
 */
public class RedeemCouponActivityResponse extends BaseResponse<RedeemCouponActivityBean> {

    @Override
    public RedeemCouponActivityBean getData() {
        // A missing result becomes a fresh empty bean, whose getters answer empty lists.
        return results == null ? new RedeemCouponActivityBean() : results;
    }
}
