package com.ixvovo.mmrmshopapi.model.shop;

import android.text.TextUtils;

/**
 * An option of a spec and its extra price (text).
 */
public class ShopSpecOptionBean {
    private int id;
    private String title;
    private String add_price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * The extra price of choosing this option.
     */
    public int getIntAddPrice() {
        return TextUtils.isEmpty(add_price) ? 0 : Integer.parseInt(add_price);
    }
}
