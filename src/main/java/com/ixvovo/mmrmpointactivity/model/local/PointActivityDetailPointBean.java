package com.ixvovo.mmrmpointactivity.model.local;

/**
 * One kind of point a point activity gives, as its detail page lists it: name, picture, amount
 * and until when the points can be used.
 */
public class PointActivityDetailPointBean {
    private final int pointId;
    private String pointName;
    private String pointImageUrl;
    private String pointAmount;
    private String pointEndDate;
    private boolean hide_duration;

    public PointActivityDetailPointBean(int pointId) {
        this.pointId = pointId;
    }

    public int getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName == null ? "" : pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointImageUrl() {
        return pointImageUrl == null ? "" : pointImageUrl;
    }

    public void setPointImageUrl(String pointImageUrl) {
        this.pointImageUrl = pointImageUrl;
    }

    public String getPointAmount() {
        return pointAmount == null ? "" : pointAmount;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    /**
     * The last day the points can be used, as displayed.
     */
    public String getCouponDuration() {
        return pointEndDate == null ? "" : pointEndDate;
    }

    public void setPointEndDate(String pointEndDate) {
        this.pointEndDate = pointEndDate;
    }

    public boolean isHide_duration() {
        return hide_duration;
    }

    public void setHide_duration(boolean hide_duration) {
        this.hide_duration = hide_duration;
    }
}
