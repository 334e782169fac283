/*
 * Describes one choosable item of a combination block through read-only getters. Text fields read
 * as empty strings when null. The extra price arrives as text and is turned into an int only when
 * getIntAddPrice is called.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import android.text.TextUtils;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import java.util.ArrayList;
import java.util.List;

/**
 * An item of a combination block: its extra price (text), stock and specs.
 */
public class ShopItemBean {
    private int id;
    private String title;
    private String description;
    private FeatureImage feature_image = new FeatureImage();
    private String add_price;
    private boolean out_of_stock;
    private List<ShopSpecBean> spec = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public FeatureImage getFeature_image() {
        return feature_image;
    }

    public boolean isOut_of_stock() {
        return out_of_stock;
    }

    public List<ShopSpecBean> getSpec() {
        return spec;
    }

    /**
     * The extra price of choosing this item.
     */
    public int getIntAddPrice() {
        // An empty or null add_price gives 0, and "15" gives 15; text that is not a whole number
        // makes Integer.parseInt throw NumberFormatException.
        return TextUtils.isEmpty(add_price) ? 0 : Integer.parseInt(add_price);
    }
}
