package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;

/**
 * Request to start a cart for a brand, store, service type and estimated date-time; a delivery
 * cart also carries the address and its distance from the store (metres).
 */
public class ShopInitCartBody extends BaseParameterBody<ShopInitCartBody.Params> {
    public ShopInitCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int brand_id;
        private String type;
        private int store_id;
        private String estimated_datetime;
        private DeliverySettingBean delivery_setting;
        private int distance;

        public Params(int brandId, String type, int storeId, String estimatedDatetime) {
            this.brand_id = brandId;
            this.type = type;
            this.store_id = storeId;
            this.estimated_datetime = estimatedDatetime;
        }

        public void setDelivery_setting(DeliverySettingBean delivery_setting) {
            this.delivery_setting = delivery_setting;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
