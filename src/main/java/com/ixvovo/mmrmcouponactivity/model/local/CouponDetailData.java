/*
 * Collects what one coupon's detail page shows: text values, the brand, how many stores accept the
 * coupon, two flags, key/value rows and the backend bean the page was built from. Every value is
 * set after construction. The getters never answer null: strings fall back to "", the meta to an
 * empty list and the original data to an empty bean.
 */
package com.ixvovo.mmrmcouponactivity.model.local;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One coupon as its detail page shows it: the coupon's information, its brand and the stores
 * that accept it.
 */
public class CouponDetailData {
    private String title;
    private String duration;
    private String couponTotal;
    private String couponContent;
    private String couponImageUrl;
    private String brandName;
    private String brandImageUrl;
    private String usableStoreAmount;
    private boolean canTransfer;
    private boolean all_brands_avaliable;
    private List<KeyValueBean> meta;
    private CouponInformationBean originalData;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCouponTotal() {
        return couponTotal == null ? "" : couponTotal;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    public String getCouponContent() {
        return couponContent == null ? "" : couponContent;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    public String getCouponImageUrl() {
        return couponImageUrl == null ? "" : couponImageUrl;
    }

    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    /**
     * How many stores accept the coupon, as text.
     */
    public String getUsableStoreAmount() {
        return usableStoreAmount == null ? "" : usableStoreAmount;
    }

    public void setUsableStoreAmount(String usableStoreAmount) {
        this.usableStoreAmount = usableStoreAmount;
    }

    /**
     * Reads false until setCanTransfer is called.
     */
    public boolean isCanTransfer() {
        return canTransfer;
    }

    public void setCanTransfer(boolean canTransfer) {
        this.canTransfer = canTransfer;
    }

    public boolean isAll_brands_avaliable() {
        return all_brands_avaliable;
    }

    public void setAll_brands_avaliable(boolean all_brands_avaliable) {
        this.all_brands_avaliable = all_brands_avaliable;
    }

    /**
     * While meta is unset, each call answers a new empty list that is not stored, so rows added to
     * that list are lost. Call setMeta first to keep additions.
     */
    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    /**
     * The backend's information the page was built from; an empty one before it loaded.
     */
    public CouponInformationBean getOriginalData() {
        // While originalData is unset, each call builds a new empty bean that is not stored, so
        // changes made to it are not kept between calls.
        return originalData == null ? new CouponInformationBean() : originalData;
    }

    public void setOriginalData(CouponInformationBean originalData) {
        this.originalData = originalData;
    }
}
