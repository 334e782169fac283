package com.ixvovo.mmrmnetwork.model.brand;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search Brand API: the ids of the brands found, in display order.
 */
public class SearchBrandResponse extends BaseResponse<SearchBrandResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public static class Results {
        private List<Integer> brand_ids;
        private Integer total_page;

        public List<Integer> getBrand_ids() {
            return brand_ids == null ? new ArrayList<>() : brand_ids;
        }

        /**
         * The search's page count, or null when the answer is not paged.
         */
        public Integer getTotal_page() {
            return total_page;
        }
    }
}
