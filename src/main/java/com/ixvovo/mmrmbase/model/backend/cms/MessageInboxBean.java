package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

/**
 * One inbox message: its texts, image, brand, sending time and the link block it opens.
 */
public class MessageInboxBean {
    private int id;
    private int brand_id;
    private String title;
    private String sub_title;
    private String summary;
    private FeatureImage feature_image;
    private LinkBlockBean link_block;
    private String datetime;

    public int getId() {
        return id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSub_title() {
        return sub_title == null ? "" : sub_title;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public LinkBlockBean getLink_block() {
        return link_block;
    }

    /**
     * The sending time as the server writes it, in the app's "g_datetime" pattern.
     */
    public String getDatetime() {
        return datetime == null ? "" : datetime;
    }
}
