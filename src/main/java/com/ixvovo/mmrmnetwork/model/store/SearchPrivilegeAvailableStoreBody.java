package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Search Privilege Available Store API: the stores where one subscription privilege can be used,
 * optionally only of some brands or in one city and district. The search drawer gives its choices
 * as JSON of these Params.
 */
public class SearchPrivilegeAvailableStoreBody extends BaseParameterBody<SearchPrivilegeAvailableStoreBody.Params> {

    public SearchPrivilegeAvailableStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int coupon_id;
        private List<Integer> brand_ids;
        private String city;
        private String district;

        public Params(int couponId) {
            this.coupon_id = couponId;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
        }
    }
}
