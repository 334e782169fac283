/*
 * Holds one mission from the backend answer. Every getter returns a value in place of null: an
 * empty string, a new empty list or a new FeatureImage. Content, meta and milestones come only
 * with full information, so a brief copy answers them empty.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One mission: its texts, images, period, status, content and its milestones in order.
 */
public class MissionInformationBean {
    /**
     * InformationCache stores and matches missions by this id.
     */
    private int mission_id;
    private String title;
    private String description;
    private FeatureImage feature_image;
    private List<FeatureImage> images;
    private String start_datetime;
    private String end_datetime;
    /**
     * Kept as the raw text; see getStatus.
     */
    private String status;
    private List<KeyValueBean> meta;
    private String content;
    /**
     * Kept in display order; a brief copy holds none.
     */
    private List<MilestoneSummaryInfoBean> milestone_summary_info;

    public int getMission_id() {
        return mission_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public FeatureImage getFeature_image() {
        // A missing image gives a fresh default on each call, so changes made to it are not kept.
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    /**
     * The images shown along the mission's progress.
     */
    public List<FeatureImage> getImages() {
        // A missing list gives a new empty list on each call, so adding to it does not change the
        // bean.
        return images == null ? new ArrayList<>() : images;
    }

    public String getStart_datetime() {
        // Kept as text and not parsed here; callers get "" when the field is absent.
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

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    /**
     * The mission's HTML content.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public List<MilestoneSummaryInfoBean> getMilestone_summary_info() {
        return milestone_summary_info == null ? new ArrayList<>() : milestone_summary_info;
    }
}
