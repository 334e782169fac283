/*
 * Holds one coupon entry as it comes from the backend, with snake_case field names. Every String
 * getter turns a null field into an empty string, while the setters store values as given, null
 * included. The int ids read 0 and the flag reads false until they are set. isFunticket is worked
 * out rather than stored: it tells whether a redeem URL is present.
 */
package com.ixvovo.mmrmmycouponapi.model.backend;

import android.text.TextUtils;

public class MyCouponListBean {

    private String amount;
    private int coupon_id;
    private String coupon_no;
    private String duration;
    private String expired_datetime;
    private int my_coupon_id;
    private String obsolete_datetime;
    private String redeemed_datetime;
    private String status;
    private String transferred_datetime;
    /**
     * Set by setCoupon_transferred and read by isCoupon_transferred; nothing here keeps it in step
     * with transferred_datetime.
     */
    private boolean coupon_transferred;
    private String redeem_url;
    private String transfer_account;

    public String getAmount() {
        // Follows the same null-to-empty rule as every String getter below: a null amount comes
        // back as "", so string calls on the result do not throw.
        return amount == null ? "" : amount;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_no() {
        return coupon_no == null ? "" : coupon_no;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public String getExpired_datetime() {
        return expired_datetime == null ? "" : expired_datetime;
    }

    public int getMy_coupon_id() {
        return my_coupon_id;
    }

    public String getObsolete_datetime() {
        return obsolete_datetime == null ? "" : obsolete_datetime;
    }

    public String getRedeem_url() {
        return redeem_url == null ? "" : redeem_url;
    }

    public String getRedeemed_datetime() {
        return redeemed_datetime == null ? "" : redeemed_datetime;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getTransfer_account() {
        return transfer_account == null ? "" : transfer_account;
    }

    public String getTransferred_datetime() {
        return transferred_datetime == null ? "" : transferred_datetime;
    }

    public boolean isCoupon_transferred() {
        return coupon_transferred;
    }

    /**
     * Goes through getRedeem_url, so a null URL counts as empty. A null redeem_url gives "" and so
     * false, an empty string gives false, and any non-empty value such as "x" gives true.
     */
    public boolean isFunticket() {
        return !TextUtils.isEmpty(getRedeem_url());
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }

    public void setCoupon_transferred(boolean coupon_transferred) {
        this.coupon_transferred = coupon_transferred;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExpired_datetime(String expired_datetime) {
        this.expired_datetime = expired_datetime;
    }

    public void setMy_coupon_id(int my_coupon_id) {
        this.my_coupon_id = my_coupon_id;
    }

    public void setObsolete_datetime(String obsolete_datetime) {
        this.obsolete_datetime = obsolete_datetime;
    }

    /**
     * Storing null or "" here makes isFunticket return false.
     */
    public void setRedeem_url(String redeem_url) {
        this.redeem_url = redeem_url;
    }

    public void setRedeemed_datetime(String redeemed_datetime) {
        this.redeemed_datetime = redeemed_datetime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransfer_account(String transfer_account) {
        this.transfer_account = transfer_account;
    }

    public void setTransferred_datetime(String transferred_datetime) {
        this.transferred_datetime = transferred_datetime;
    }
}
