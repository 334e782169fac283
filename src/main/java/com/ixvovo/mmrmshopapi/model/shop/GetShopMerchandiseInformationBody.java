/*
 * Builds the merchandise detail request for a store: Params receives the store id and the
 * merchandise id list through setters and is passed to the body constructor.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import java.util.List;

/**
 * Request of the merchandise of a store.
 */
public class GetShopMerchandiseInformationBody extends BaseParameterBody<GetShopMerchandiseInformationBody.Params> {
    public GetShopMerchandiseInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int store_id;
        /**
         * Null until setMerchandise_ids is called; the list is stored by reference, not copied.
         */
        private List<Integer> merchandise_ids;

        public Params() {
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setMerchandise_ids(List<Integer> merchandise_ids) {
            this.merchandise_ids = merchandise_ids;
        }
    }
}
