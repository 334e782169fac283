/*
 * Builds the add-on merchandise request. An empty Params is filled through setters with menu,
 * store, service type and estimated date-time, then passed to the body constructor, which stores
 * it as the request parameter.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the add-on merchandise offered before checkout.
 */
public class GetShopAdditionalMerchandiseListBody extends BaseParameterBody<GetShopAdditionalMerchandiseListBody.Params> {
    public GetShopAdditionalMerchandiseListBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        /**
         * menu_id and store_id default to 0 when their setters are not called.
         */
        private int menu_id;
        private int store_id;
        private String type;
        private String estimated_datetime;

        public Params() {
        }

        public void setMenu_id(int menu_id) {
            this.menu_id = menu_id;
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
