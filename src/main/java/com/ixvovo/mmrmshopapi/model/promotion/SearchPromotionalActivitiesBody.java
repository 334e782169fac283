/*
 * Builds the promotion search request: callers fill a Params with brand ids through its setter and
 * pass it to the constructor, which stores it as the request parameter.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import java.util.List;

/**
 * Request of the running promotions of the given brands.
 */
public class SearchPromotionalActivitiesBody extends BaseParameterBody<SearchPromotionalActivitiesBody.Params> {
    public SearchPromotionalActivitiesBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> brand_ids;

        public Params() {
        }

        public void setBrand_ids(List<Integer> brand_ids) {
            this.brand_ids = brand_ids;
        }
    }
}
