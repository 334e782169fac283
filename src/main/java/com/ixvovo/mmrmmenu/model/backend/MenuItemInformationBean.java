package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One menu item: title, summary, price and feature image, and with the full information also
 * its images, key-value details and HTML content.
 */
public class MenuItemInformationBean {
    private int menu_item_id;
    private String title;
    private String summary;
    private String price;
    private FeatureImage feature_image;
    private List<FeatureImage> images;
    private List<KeyValueBean> meta;
    private String content;

    public int getMenu_item_id() {
        return menu_item_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    /**
     * The price as shown, e.g. "NT$380".
     */
    public String getPrice() {
        return price == null ? "" : price;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public List<FeatureImage> getImages() {
        return images == null ? new ArrayList<>() : images;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    /**
     * The item's description, as HTML.
     */
    public String getContent() {
        return content == null ? "" : content;
    }
}
