/*
 * Builds the recommendation request. The merchandise ids go into the Params constructor, store,
 * service type and estimated date-time are set afterwards through setters, and the filled Params
 * is handed to the body constructor.
 */
package com.ixvovo.mmrmshopapi.model.related;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import java.util.List;

/**
 * Request of the merchandise recommended with the given merchandise.
 */
public class SearchRelatedMerchandiseBody extends BaseParameterBody<SearchRelatedMerchandiseBody.Params> {
    public SearchRelatedMerchandiseBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> merchandise_ids;
        private int store_id;
        private String type;
        private String estimated_datetime;

        /**
         * The list is kept by reference, not copied, so later changes the caller makes to it show
         * up in these params.
         */
        public Params(List<Integer> merchandiseIds) {
            this.merchandise_ids = merchandiseIds;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setEstimated_datetime(String estimated_datetime) {
            this.estimated_datetime = estimated_datetime;
        }
    }
}
