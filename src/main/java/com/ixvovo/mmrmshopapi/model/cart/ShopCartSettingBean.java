package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;

/**
 * What a cart is for: brand, store, service type ("takeaway" or "delivery") and, for delivery, the
 * address.
 */
public class ShopCartSettingBean {
    private int brand_id;
    private int store_id;
    private String type;
    private DeliverySettingBean delivery_setting = new DeliverySettingBean();

    public int getBrand_id() {
        return brand_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public DeliverySettingBean getDelivery_setting() {
        return delivery_setting;
    }
}
