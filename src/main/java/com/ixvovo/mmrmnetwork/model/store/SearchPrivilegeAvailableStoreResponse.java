package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search Privilege Available Store API: the stores where the subscription privilege can be used.
 */
public class SearchPrivilegeAvailableStoreResponse extends BaseResponse<SearchPrivilegeAvailableStoreResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public static class Results {
        private List<Integer> store_ids;
        private boolean all_brands_available;

        public List<Integer> getStore_ids() {
            return store_ids == null ? new ArrayList<>() : store_ids;
        }

        /**
         * Whether every store of every brand accepts it.
         */
        public boolean isAll_brands_available() {
            return all_brands_available;
        }
    }
}
