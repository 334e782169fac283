package com.ixvovo.mmrmshopapi.model.setting;

import android.text.TextUtils;

/**
 * The delivery minimum and the free-shipping subtotal for distances above the lower limit up to the
 * upper limit (metres); amounts as text.
 */
public class ShopDeliveryDistanceOfShippingFeeBean {
    private int delivery_lower_limit;
    private int delivery_upper_limit;
    private String delivery_min_subtotal;
    private String shipping_free_min_subtotal;

    public int getDelivery_lower_limit() {
        return delivery_lower_limit;
    }

    public int getDelivery_upper_limit() {
        return delivery_upper_limit;
    }

    /**
     * The lowest subtotal delivered at this distance.
     */
    public int getIntDelivery_min_subtotal() {
        return TextUtils.isEmpty(delivery_min_subtotal) ? 0 : Integer.parseInt(delivery_min_subtotal);
    }

    /**
     * The subtotal from which this distance ships free.
     */
    public int getIntShipping_free_min_subtotal() {
        return TextUtils.isEmpty(shipping_free_min_subtotal) ? 0 : Integer.parseInt(shipping_free_min_subtotal);
    }
}
