package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of a brand's stores that take orders of a service type, by date.
 */
public class GetShopStoreSettingBody extends BaseParameterBody<GetShopStoreSettingBody.Params> {
    public GetShopStoreSettingBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int brand_id;
        private String type;

        public Params() {
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
