/*
 * Holds the display values of one voucher that a coupon activity gives, for that voucher's ticket
 * on the detail page. Only the voucher id is fixed at construction. Name, image, total and
 * duration are set afterwards, and the getters shown answer "" while a value is unset.
 */
package com.ixvovo.mmrmcouponactivity.model.local;

/**
 * One voucher a coupon activity gives, as its ticket on the activity's detail page shows it.
 */
public class CouponActivityDetailVoucherBean {
    private final int voucherId;
    private int brandId;
    private String voucherName;
    private String voucherImageUrl;
    private String voucherTotal;
    private String voucherDuration;

    /**
     * The brand id reads 0 and the strings stay null until their setters are called.
     */
    public CouponActivityDetailVoucherBean(int voucherId) {
        this.voucherId = voucherId;
    }

    public int getVoucherId() {
        return voucherId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getVoucherName() {
        return voucherName == null ? "" : voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherImageUrl() {
        return voucherImageUrl == null ? "" : voucherImageUrl;
    }

    public void setVoucherImageUrl(String voucherImageUrl) {
        this.voucherImageUrl = voucherImageUrl;
    }

    public void setVoucherTotal(String voucherTotal) {
        this.voucherTotal = voucherTotal;
    }

    public String getVoucherDuration() {
        return voucherDuration == null ? "" : voucherDuration;
    }

    public void setVoucherDuration(String voucherDuration) {
        this.voucherDuration = voucherDuration;
    }
}
