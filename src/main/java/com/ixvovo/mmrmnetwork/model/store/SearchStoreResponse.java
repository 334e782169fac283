package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search Store API: the ids of the stores found, in display order.
 */
public class SearchStoreResponse extends BaseResponse<SearchStoreResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public static class Results {
        private List<Integer> store_ids;

        public List<Integer> getStore_ids() {
            return store_ids == null ? new ArrayList<>() : store_ids;
        }
    }
}
