/*
 * Holds one subscription program's data. Its getters replace null strings with "", null lists with
 * new empty lists and a null image with a new FeatureImage, so callers need no null checks. It
 * also picks the cheapest tier, or a tier by id, from the tier list. It derives a status by
 * comparing a given date with the stored start and end strings, all parsed with a format the
 * caller supplies. That call also writes the result into the status field, so the field holds
 * whatever the last call computed.
 */
package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import stream.ComparatorHelper;
import stream.ListStream;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubscriptionProgramBean {

    /**
     * These are the values getStatus returns: un_opened before the start, closed after the end,
     * and in_progress otherwise.
     */
    public static final String PROGRAM_STATUS_CLOSED = "closed";
    public static final String PROGRAM_STATUS_IN_PROGRESS = "in_progress";
    public static final String PROGRAM_STATUS_UN_OPENED = "un_opened";

    private int brand_id;
    private int id;
    private FeatureImage feature_image;
    private String content;
    private String start_datetime;
    private String end_datetime;
    private List<KeyValueBean> meta;
    private String description;
    private String title;
    private String status;
    private List<Integer> privilege_id;
    private boolean is_time_limited;
    private List<SubscriptionProgramTierBean> tier;

    private List<SubscriptionPrivilegeBean> privilege;



    public int getBrand_id() {
        return brand_id;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getEnd_datetime() {
        return end_datetime == null ? "" : end_datetime;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public int getId() {
        return id;
    }

    /**
     * On null this returns a fresh list, so items added to it are not kept in this bean. The same
     * holds for getPrivilege and getTier.
     */
    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    /**
     * Compares tiers by getIntPrice and returns the lowest one. For tier prices 300, 150 and 200
     * the 150 tier is returned. With no tiers it returns a new empty tier rather than null.
     */
    public SubscriptionProgramTierBean getMinTier() {
        ComparatorHelper comparing = ComparatorHelper.comparing(SubscriptionProgramTierBean::getIntPrice);
        return (SubscriptionProgramTierBean) ListStream.of(getTier())
                .min(comparing)
                .orElse(new SubscriptionProgramTierBean());
    }

    public List<SubscriptionPrivilegeBean> getPrivilege() {
        return privilege == null ? new ArrayList<>() : privilege;
    }


    /**
     * Unlike the other list getters, this returns null when no ids were set.
     */
    public List<Integer> getPrivilege_id() {
        return privilege_id;
    }

    public String getStart_datetime() {
        return start_datetime == null ? "" : start_datetime;
    }

    /**
     * today and the stored start and end strings must all match dataFormat. A null start or end
     * becomes "", which fails to parse. A parse failure is only printed, and it leaves the failing
     * calendar, and any after it, at the moment it was created, so the result then depends on the
     * clock.
     */
    public String getStatus(String today, SimpleDateFormat dataFormat) {
        Calendar todayCal = Calendar.getInstance();
        Calendar programCalStart = Calendar.getInstance();
        Calendar programCalEnd = Calendar.getInstance();
        try {
            todayCal.setTime(dataFormat.parse(today));
            programCalStart.setTime(dataFormat.parse(getStart_datetime()));
            programCalEnd.setTime(dataFormat.parse(getEnd_datetime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Boundaries count as in progress. A today equal to the start or end instant is neither
        // before the start nor after the end, so it yields in_progress.
        if (todayCal.before(programCalStart) || todayCal.after(programCalEnd)) {
            if (todayCal.before(programCalStart)) {
                status = PROGRAM_STATUS_UN_OPENED;
            } else {
                status = PROGRAM_STATUS_CLOSED;
            }
        } else {
            status = PROGRAM_STATUS_IN_PROGRESS;
        }
        return status;
    }

    public List<SubscriptionProgramTierBean> getTier() {
        return tier == null ? new ArrayList<>() : tier;
    }

    /**
     * Returns the first tier whose id equals tier_id. When none matches it returns a new empty
     * tier, so a missing id is never signalled by null.
     */
    public SubscriptionProgramTierBean getTierBean(int tier_id) {
        return ListStream.of(getTier())
                .filter(bean -> tier_id == bean.getId())
                .findFirst()
                .orElse(new SubscriptionProgramTierBean());
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isIs_time_limited() {
        return is_time_limited;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public void setFeature_image(FeatureImage feature_image) {
        this.feature_image = feature_image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_time_limited(boolean is_time_limited) {
        this.is_time_limited = is_time_limited;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public void setPrivilege(List<SubscriptionPrivilegeBean> privilege) {
        this.privilege = privilege;
    }

    public void setPrivilege_id(List<Integer> privilege_id) {
        this.privilege_id = privilege_id;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public void setTier(List<SubscriptionProgramTierBean> tier) {
        this.tier = tier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
