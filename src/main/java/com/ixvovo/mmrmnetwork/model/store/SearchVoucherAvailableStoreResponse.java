package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search Voucher Available Store API: the stores where the voucher can be used.
 */
public class SearchVoucherAvailableStoreResponse extends BaseResponse<SearchVoucherAvailableStoreResponse.Results> {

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
