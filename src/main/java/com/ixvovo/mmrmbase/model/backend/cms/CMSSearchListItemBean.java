/*
 * Holds one CMS item parsed from the API's answer; getters turn a missing text or object into an
 * empty string or a new empty object, so callers need no null checks.
 */
package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

/**
 * One CMS list item (home ad, modal ad, FAQ, news, ...): its texts, image, brand and the link
 * block opened when it is tapped.
 */
public class CMSSearchListItemBean {
    private int id;
    private String type;
    private String title;
    private String sub_title;
    private String summary;
    /**
     * The brand id is kept as text here, while the inbox message bean holds it as an int.
     */
    private String brand_id;
    private FeatureImage feature_image;
    private LinkBlockBean link_block;
    private String datetime;

    public int getId() {
        return id;
    }

    public String getType() {
        return type == null ? "" : type;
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

    public String getBrand_id() {
        return brand_id == null ? "" : brand_id;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    /**
     * A new LinkBlockBean is built on each call when the field is absent, so changes to it are not
     * kept.
     */
    public LinkBlockBean getLink_block() {
        return link_block == null ? new LinkBlockBean() : link_block;
    }

    public String getDatetime() {
        return datetime == null ? "" : datetime;
    }
}
