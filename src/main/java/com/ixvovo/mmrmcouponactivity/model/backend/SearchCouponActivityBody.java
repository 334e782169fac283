package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of the Search Coupon Activity API: one page of the listed activities, of the given
 * brands and redeem types (point activities only of the given points). The search drawer gives
 * its choices as JSON of these Params.
 */
public class SearchCouponActivityBody extends BaseParameterBody<SearchCouponActivityBody.Params> {

    public SearchCouponActivityBody(Params params) {
        setRequestParameter(params);
    }

    /**
     * Lists left unset are not sent; their getters answer an empty list.
     */
    public static class Params {
        private int offset;
        private List<Integer> brand_ids;
        private List<String> redeem_types;
        private List<Integer> point_ids;
        private List<Integer> external_point_ids;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public List<Integer> getBrand_ids() {
            return brand_ids == null ? new ArrayList<>() : brand_ids;
        }

        public void setBrand_ids(List<Integer> brand_ids) {
            this.brand_ids = brand_ids;
        }

        public List<String> getRedeem_types() {
            return redeem_types == null ? new ArrayList<>() : redeem_types;
        }

        public void setRedeem_types(List<String> redeem_types) {
            this.redeem_types = redeem_types;
        }

        public List<Integer> getPoint_ids() {
            return point_ids == null ? new ArrayList<>() : point_ids;
        }

        public void setPoint_ids(List<Integer> point_ids) {
            this.point_ids = point_ids;
        }

        public List<Integer> getExternal_point_ids() {
            return external_point_ids == null ? new ArrayList<>() : external_point_ids;
        }

        public void setExternal_point_ids(List<Integer> external_point_ids) {
            this.external_point_ids = external_point_ids;
        }
    }
}
