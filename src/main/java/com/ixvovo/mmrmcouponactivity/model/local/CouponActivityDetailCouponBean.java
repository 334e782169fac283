/*
 * Holds the display values of one coupon that a coupon activity gives, for that coupon's ticket on
 * the detail page. Only the coupon id is fixed at construction, and every other value is filled in
 * afterwards by setters. Total, duration and store count are kept as ready-made text rather than
 * numbers. The string getters turn an unset value into "".
 */
package com.ixvovo.mmrmcouponactivity.model.local;

/**
 * One coupon a coupon activity gives, as its ticket on the activity's detail page shows it.
 */
public class CouponActivityDetailCouponBean {
    /**
     * Until their setters run, the int fields read 0, the flag reads false and the strings read
     * "".
     */
    private final int couponId;
    private int brandId;
    private String couponName;
    private String couponImageUrl;
    private String couponTotal;
    private String couponDuration;
    private String couponAvailableStore;
    private boolean all_brands_avaliable;
    /** 1 a store coupon, 2 a fun ticket. */
    private int couponType;

    public CouponActivityDetailCouponBean(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponId() {
        return couponId;
    }

    /**
     * Answers 0 until setBrandId is called.
     */
    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getCouponName() {
        return couponName == null ? "" : couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponImageUrl() {
        return couponImageUrl == null ? "" : couponImageUrl;
    }

    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
    }

    public String getCouponTotal() {
        return couponTotal == null ? "" : couponTotal;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    public String getCouponDuration() {
        return couponDuration == null ? "" : couponDuration;
    }

    public void setCouponDuration(String couponDuration) {
        this.couponDuration = couponDuration;
    }

    /**
     * How many stores accept the coupon, as text.
     */
    public String getCouponAvailableStore() {
        return couponAvailableStore == null ? "" : couponAvailableStore;
    }

    public void setCouponAvailableStore(String couponAvailableStore) {
        this.couponAvailableStore = couponAvailableStore;
    }

    public boolean isAll_brands_avaliable() {
        return all_brands_avaliable;
    }

    public void setAll_brands_avaliable(boolean all_brands_avaliable) {
        this.all_brands_avaliable = all_brands_avaliable;
    }

    /**
     * Defaults to 0, which is neither of the two values listed on the field.
     */
    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }
}
