package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Store Information API: the information of the given stores.
 */
public class StoreInformationBody extends BaseParameterBody<StoreInformationBody.Params> {

    public StoreInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private final List<Integer> store_ids;
        private final String brand_code;

        /**
         * @param storeIds  the stores wanted
         * @param brandCode sent as brand_code; callers pass the information level, e.g. "summary"
         */
        public Params(List<Integer> storeIds, String brandCode) {
            this.store_ids = storeIds;
            this.brand_code = brandCode;
        }

        public List<Integer> getStore_ids() {
            return store_ids;
        }

        public String getBrand_code() {
            return brand_code;
        }
    }
}
