package com.ixvovo.mmrmshopapi.model.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop service of a brand (takeaway or delivery): whether it is open, its notes, and for
 * delivery the prompt, the delivery time by distance, the longest distance (metres) and the order
 * minimums by distance.
 */
public class ShopBrandServiceSettingBean {
    private boolean is_enabled;
    private String enable_note;
    private String disable_note;
    private String prompt_message;
    private List<ShopDeliveryTimeBean> delivery_times = new ArrayList<>();
    private int delivery_longest_distance;
    private List<ShopDeliveryDistanceOfShippingFeeBean> delivery_distance_of_shipping_fees = new ArrayList<>();
    private boolean is_open_packaging_fee;
    private boolean is_packaging_fee_charged_by_default;

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public String getEnable_note() {
        return enable_note == null ? "" : enable_note;
    }

    public String getDisable_note() {
        return disable_note == null ? "" : disable_note;
    }

    public String getPrompt_message() {
        return prompt_message == null ? "" : prompt_message;
    }

    public List<ShopDeliveryTimeBean> getDelivery_times() {
        return delivery_times;
    }

    public int getDelivery_longest_distance() {
        return delivery_longest_distance;
    }

    public List<ShopDeliveryDistanceOfShippingFeeBean> getDelivery_distance_of_shipping_fees() {
        return delivery_distance_of_shipping_fees;
    }

    /**
     * Orders of the service pay for packaging.
     */
    public boolean isIs_open_packaging_fee() {
        return is_open_packaging_fee;
    }

    /**
     * Packaging is charged unless the member picks none.
     */
    public boolean isIs_packaging_fee_charged_by_default() {
        return is_packaging_fee_charged_by_default;
    }
}
