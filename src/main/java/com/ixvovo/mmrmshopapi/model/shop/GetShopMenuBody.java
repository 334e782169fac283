/*
 * Builds the shop menu request. An empty Params is filled through setters with brand, store,
 * service type and estimated date-time. It is then handed to the body constructor, which stores it
 * as the request parameter.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of a store's shop menu for a service type and an estimated date-time.
 */
public class GetShopMenuBody extends BaseParameterBody<GetShopMenuBody.Params> {
    public GetShopMenuBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        /**
         * brand_id and store_id stay 0 when their setters are not called, and type and
         * estimated_datetime stay null.
         */
        private int brand_id;
        private int store_id;
        private String type;
        private String estimated_datetime;

        public Params() {
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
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
