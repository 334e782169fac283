/*
 * Wraps one backend information bean with the extra values the list, detail page and redeem helper
 * need. The activity id and the information are fixed at construction. Title, status, dates,
 * redeem type and point conditions are read through from that bean on each call. Brand title and
 * image, the search's server time, the content and the coupon and voucher id lists are filled in
 * later through setters, and the string getters answer "" until they are set.
 */
package com.ixvovo.mmrmcouponactivity.model.local;

import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One coupon activity as the list, the detail page and the redeem helper show and use it: the
 * backend's information plus its brand and the server time of the search it came from.
 */
public class CouponActivityData {
    private final int activityId;
    private final CouponActivityInformationBean information;
    private final List<KeyValueBean> meta;
    private String brandTitle;
    private String brandImageUrl;
    private String systemDatetime;
    private String activityContent;
    /**
     * These start as empty lists rather than null, but their getters have no null guard, so a null
     * given to a setter comes back as null.
     */
    private List<Integer> activityCouponIdList = new ArrayList<>();
    private List<Integer> activityVoucherIdList = new ArrayList<>();

    /**
     * The information must not be null, since its meta is read at once. The meta is copied into a
     * new list, so rows added through getMeta leave the list that information.getMeta() returned
     * unchanged.
     */
    public CouponActivityData(int activityId, CouponActivityInformationBean information) {
        this.activityId = activityId;
        this.information = information;
        this.meta = new ArrayList<>(information.getMeta());
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * The brand id comes from the information, while the brand title and image stay empty until
     * their setters are called.
     */
    public int getBrandId() {
        return information.getBrand_id();
    }

    public String getActivityTitle() {
        return information.getTitle();
    }

    public String getActivityImageUrl() {
        return information.getFeature_image().getUrl();
    }

    /**
     * "unopened", "opening" or "closed".
     */
    public String getActivityStatus() {
        return information.getStatus();
    }

    /**
     * "free", "point" or "redeem_code".
     */
    public String getActivityRedeemType() {
        return information.getRedeem_type();
    }

    public String getActivityStartDatetime() {
        return information.getStart_datetime();
    }

    public String getActivityEndDatetime() {
        return information.getEnd_datetime();
    }

    public List<PointConditionBean> getPointCondition() {
        return information.getPoint_condition();
    }

    public List<PointConditionBean> getExternalPointCondition() {
        return information.getExternal_point_condition();
    }

    /**
     * The activity's own key/value rows; the list may be added to.
     */
    public List<KeyValueBean> getMeta() {
        return meta;
    }

    public String getBrandTitle() {
        return brandTitle == null ? "" : brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    /**
     * The server's time when the activity was listed, in the backend's datetime format.
     */
    public String getSystemDatetime() {
        // Stays "" until setSystemDatetime is called, so a caller comparing it with the activity's
        // dates must handle the empty case.
        return systemDatetime == null ? "" : systemDatetime;
    }

    public void setSystemDatetime(String systemDatetime) {
        this.systemDatetime = systemDatetime;
    }

    public String getActivityContent() {
        return activityContent == null ? "" : activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    /**
     * Returns the held list itself rather than a copy, so changes the caller makes to it are kept
     * here.
     */
    public List<Integer> getActivityCouponIdList() {
        return activityCouponIdList;
    }

    /**
     * Replaces the held list outright. The list passed in is stored as given, so later changes to
     * it by the caller show here too.
     */
    public void setActivityCouponIdList(List<Integer> activityCouponIdList) {
        this.activityCouponIdList = activityCouponIdList;
    }

    public List<Integer> getActivityVoucherIdList() {
        return activityVoucherIdList;
    }

    public void setActivityVoucherIdList(List<Integer> activityVoucherIdList) {
        this.activityVoucherIdList = activityVoucherIdList;
    }
}
