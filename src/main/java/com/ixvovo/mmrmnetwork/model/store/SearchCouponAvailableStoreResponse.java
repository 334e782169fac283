package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search Coupon Available Store API: the stores where the coupon can be used.
 */
public class SearchCouponAvailableStoreResponse extends BaseResponse<SearchCouponAvailableStoreResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public static class Results {
        private List<Integer> store_ids;
        private boolean all_brands_avaliable;

        public List<Integer> getStore_ids() {
            return store_ids == null ? new ArrayList<>() : store_ids;
        }

        /**
         * Whether every store of every brand accepts it.
         */
        public boolean isAll_brands_avaliable() {
            return all_brands_avaliable;
        }
    }
}
