package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Coupon Activity Information API: the activities by id; with full_info, also
 * their content and meta.
 */
public class CouponActivityInformationBody extends BaseParameterBody<CouponActivityInformationBody.Params> {

    public CouponActivityInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> coupon_activity_ids;
        private boolean full_info;

        public void setCoupon_activity_ids(List<Integer> coupon_activity_ids) {
            this.coupon_activity_ids = coupon_activity_ids;
        }

        public void setFull_info(boolean full_info) {
            this.full_info = full_info;
        }
    }
}
