/*
 * Holds the display data for one coupon in a reward's detail, keyed by the coupon id given at
 * construction. The other fields start unset and are filled through setters. String getters turn
 * null into an empty string, except getCouponAvailableStore, which returns the field as is. The
 * int and boolean fields read 0 or false until they are set.
 */
package com.ixvovo.mmrmreward.model.local;

import com.ixvovo.mmrmbase.model.backend.coupon.CouponTypeEnum;

public class MyRewardDetailCouponBean {

    private boolean all_brands_avaliable;
    private int brandId;
    private String brandImageUrl;
    private String brandName;
    private String couponAvailableStore;
    private String couponDuration;
    private int couponId;
    private String couponImageUrl;
    private String couponName;
    private String couponStatus;
    private String couponTotal;
    /**
     * Meant to hold a value from CouponTypeEnum.CouponTypeDef, as the setter's annotation marks;
     * it reads 0 until set.
     */
    private int couponType;

    /**
     * This is the only constructor, so every bean starts with a coupon id; setCouponId can still
     * replace it.
     */
    public MyRewardDetailCouponBean(int couponId) {
        this.couponId = couponId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandImageUrl() {
        return null == brandImageUrl ? "" : brandImageUrl;
    }

    public String getBrandName() {
        return null == brandName ? "" : brandName;
    }

    /**
     * Unlike the other string getters, this can return null when the store text was never set, so
     * callers must check it.
     */
    public String getCouponAvailableStore() {
        return couponAvailableStore;
    }

    public String getCouponDuration() {
        return null == couponDuration ? "" : couponDuration;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponImageUrl() {
        return null == couponImageUrl ? "" : couponImageUrl;
    }

    public String getCouponName() {
        return null == couponName ? "" : couponName;
    }

    public String getCouponStatus() {
        return null == couponStatus ? "" : couponStatus;
    }

    public String getCouponTotal() {
        return null == couponTotal ? "" : couponTotal;
    }

    public int getCouponType() {
        return couponType;
    }

    public boolean isAll_brands_avaliable() {
        return all_brands_avaliable;
    }

    public void setAll_brands_avaliable(boolean all_brands_avaliable) {
        this.all_brands_avaliable = all_brands_avaliable;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCouponAvailableStore(String couponAvailableStore) {
        this.couponAvailableStore = couponAvailableStore;
    }

    public void setCouponDuration(String couponDuration) {
        this.couponDuration = couponDuration;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    /**
     * The setter does nothing with the annotation's constraint, so any int passed at runtime is
     * stored as given.
     */
    public void setCouponType(@CouponTypeEnum.CouponTypeDef int couponType) {
        this.couponType = couponType;
    }
}
