package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * One kind of point's information (regular or external point).
 */
public class PointInformationResponseBean {
    private int point_id;
    private String title;
    private FeatureImage feature_image;
    private String point_circulate_end_datetime;
    private boolean hide_duration;
    private String content;

    public int getPoint_id() {
        return point_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    /**
     * The last datetime the points can be used, in the backend's datetime format.
     */
    public String getPoint_circulate_end_datetime() {
        return point_circulate_end_datetime == null ? "" : point_circulate_end_datetime;
    }

    /**
     * Whether the usage period is kept from the member.
     */
    public boolean isHide_duration() {
        return hide_duration;
    }

    /**
     * The point's rules, as HTML.
     */
    public String getContent() {
        return content == null ? "" : content;
    }
}
