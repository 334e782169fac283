/*
 * Holds one point activity parsed from the API's answer, plus a display name for its redeem type
 * that the app sets afterwards. Getters turn a missing text into an empty string and a missing
 * list or image into a new empty one, so callers need no null checks; the int ids stay 0 when
 * never set.
 */
package com.ixvovo.mmrmbase.model.backend.pointactivity;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One point activity: a brand's offer of points, redeemed within its redeem period.
 */
public class PointActivityInformationBean {
    private int point_activity_id;
    private int brand_id;
    private String title;
    private FeatureImage feature_image;
    private String start_datetime;
    private String end_datetime;
    private String status;
    private String redeem_type;
    private List<ObtainPointBean> obtain_points;
    private List<KeyValueBean> meta;
    private String content;
    /**
     * The redeem type's display name, set by the app.
     */
    private String redeemTypeName;

    public int getPoint_activity_id() {
        return point_activity_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public String getStart_datetime() {
        return start_datetime == null ? "" : start_datetime;
    }

    public String getEnd_datetime() {
        return end_datetime == null ? "" : end_datetime;
    }

    /**
     * "unopened", "opening" or "closed".
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getRedeem_type() {
        return redeem_type == null ? "" : redeem_type;
    }

    public List<ObtainPointBean> getObtain_points() {
        // When the field is absent, each call builds a fresh empty list, so items added to the
        // returned list are not kept.
        return obtain_points == null ? new ArrayList<>() : obtain_points;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    /**
     * The activity's HTML content.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getRedeemTypeName() {
        // Empty until setRedeemTypeName stores a name.
        return redeemTypeName == null ? "" : redeemTypeName;
    }

    /**
     * Only this field has a setter; every other field has only a getter.
     */
    public void setRedeemTypeName(String redeemTypeName) {
        this.redeemTypeName = redeemTypeName;
    }
}
