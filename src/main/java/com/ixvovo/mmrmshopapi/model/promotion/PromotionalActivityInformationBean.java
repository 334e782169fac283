package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A promotion: its brand, type ("merchandise" for one that applies to listed merchandise,
 * "order" for one on the whole order), title, duration text, image, details and the pages it
 * is shown on ("setting_page_display", "product_page_display").
 */
public class PromotionalActivityInformationBean {
    private int id;
    private int brand_id;
    private String type;
    private String title;
    private String duration;
    private FeatureImage feature_image = new FeatureImage();
    private String content;
    private List<KeyValueBean> meta = new ArrayList<>();
    private List<String> display = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public FeatureImage getFeature_image() {
        return feature_image;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public List<KeyValueBean> getMeta() {
        return meta;
    }

    public List<String> getDisplay() {
        return display;
    }
}
