package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * A subscription category: a group of programs shown as one row of the category list.
 */
public class SubscriptionActivityCategoryBean {
    private int id;
    private String title;
    private String description;
    private FeatureImage feature_image;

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
        return feature_image == null ? new FeatureImage() : feature_image;
    }
}
