/*
 * Builds the request for the merchandise a promotion applies to. The promotion id is fixed by the
 * Params constructor, while store, service type and estimated date-time are set through setters on
 * Params. The Params is then handed to the body constructor, which stores it as the request
 * parameter.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the merchandise a promotion applies to; store, type and date-time narrow it to what can
 * be ordered.
 */
public class SearchPromotionalActivityApplicableMerchandiseBody extends BaseParameterBody<SearchPromotionalActivityApplicableMerchandiseBody.Params> {
    public SearchPromotionalActivityApplicableMerchandiseBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int promotional_activity_id;
        private String estimated_datetime;
        /**
         * Stays 0, and type and estimated_datetime stay null, unless their setters are called.
         */
        private int store_id;
        private String type;

        public Params(int promotionalActivityId) {
            this.promotional_activity_id = promotionalActivityId;
        }

        public void setEstimated_datetime(String estimated_datetime) {
            this.estimated_datetime = estimated_datetime;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
