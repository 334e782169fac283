package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A privilege (perk) of a program: what it gives, when it can be used and how often.
 * A limit left empty means unlimited.
 */
public class SubscriptionPrivilegeBean {
    public static final String REDEEM_TYPE_SELF = "self";

    private int id;
    private int brand_id;
    private String title;
    private String content;
    private FeatureImage feature_image;
    private String redeem_type;
    private String daily_redeem_restricted;
    private String monthly_redeem_restricted;
    private String restricted_min_amount;
    private List<TimePeriod> time_periods;

    public int getId() {
        return id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    /**
     * "self" when the member redeems it in the app; otherwise its code is shown at the store.
     */
    public String getRedeem_type() {
        return redeem_type == null ? "" : redeem_type;
    }

    public String getDaily_redeem_restricted() {
        return daily_redeem_restricted == null ? "" : daily_redeem_restricted;
    }

    public String getMonthly_redeem_restricted() {
        return monthly_redeem_restricted == null ? "" : monthly_redeem_restricted;
    }

    public String getRestricted_min_amount() {
        return restricted_min_amount == null ? "" : restricted_min_amount;
    }

    public List<TimePeriod> getTime_periods() {
        return time_periods == null ? new ArrayList<>() : time_periods;
    }

    /**
     * Days of the week and hours in which the privilege can be used.
     */
    public static class TimePeriod {
        private String week_days;
        private String start_time;
        private String end_time;

        public String getWeek_days() {
            return week_days == null ? "" : week_days;
        }

        public String getStart_time() {
            return start_time == null ? "" : start_time;
        }

        public String getEnd_time() {
            return end_time == null ? "" : end_time;
        }
    }
}
