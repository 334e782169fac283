package com.ixvovo.mmrmshopapi.model.setting;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand's shop settings: preparing time in minutes, its takeaway and delivery services,
 * the shop notice (HTML), the allowed order subtotal range (prices as text) and the remarks an
 * order may carry (each a title and its hint).
 */
public class ShopBrandSettingBean {
    private int brand_id;
    private int brand_preparing_time;
    private ShopBrandServicesBean service = new ShopBrandServicesBean();
    private String content;
    private String restricted_min_subtotal;
    private String restricted_max_subtotal;
    private List<KeyValueBean> remark = new ArrayList<>();

    public int getBrand_id() {
        return brand_id;
    }

    public int getBrand_preparing_time() {
        return brand_preparing_time;
    }

    public ShopBrandServicesBean getService() {
        return service;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * The lowest subtotal an order may have; 0 when none is set.
     */
    public int getIntRestrictedMinSubtotal() {
        return TextUtils.isEmpty(restricted_min_subtotal) ? 0 : Integer.parseInt(restricted_min_subtotal);
    }

    /**
     * The highest subtotal an order may have.
     */
    public int getIntRestrictedMaxSubtotal() {
        return TextUtils.isEmpty(restricted_max_subtotal) ? 0 : Integer.parseInt(restricted_max_subtotal);
    }

    public List<KeyValueBean> getRemark() {
        return remark;
    }
}
