/*
 * Holds the state of one coupon a user owns: its ids, its number, its lifecycle timestamps, its
 * transfer details and a redeem link. Every string getter turns null into "", so callers can test
 * with isEmpty alone. The datetime and amount values stay raw strings and are never parsed here.
 */
package com.ixvovo.mmrmnetwork.model.mycoupon;

import android.text.TextUtils;

public class MyCouponDetailBean {
    private String amount;
    /**
     * Both ids are primitive ints, so an id that was never set reads as 0 and can't be told apart
     * from a real 0.
     */
    private int coupon_id;
    private String coupon_no;
    /**
     * This flag is stored separately from transfer_account and transfer_datetime, and nothing here
     * keeps them consistent.
     */
    private boolean coupon_transferred;
    private String duration;
    private String expired_datetime;
    private int my_coupon_id;
    private String overdue_datetime;
    private String redeem_url;
    private String status;
    private String transfer_account;
    private String transfer_datetime;
    private String used_datetime;

    public String getAmount() {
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

    public String getOverdue_datetime() {
        return overdue_datetime == null ? "" : overdue_datetime;
    }

    public String getRedeem_url() {
        return redeem_url == null ? "" : redeem_url;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getTransfer_account() {
        return transfer_account == null ? "" : transfer_account;
    }

    public String getTransfer_datetime() {
        return transfer_datetime == null ? "" : transfer_datetime;
    }

    public String getUsed_datetime() {
        return used_datetime == null ? "" : used_datetime;
    }

    public boolean isCoupon_transferred() {
        return coupon_transferred;
    }

    public boolean isFunticket() {
        // Any non-empty redeem_url counts, and null and "" both give false because the getter maps
        // null to "". CouponInformationBean decides the same question from its hide_store metadata
        // instead.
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

    public void setOverdue_datetime(String overdue_datetime) {
        this.overdue_datetime = overdue_datetime;
    }

    public void setRedeem_url(String redeem_url) {
        this.redeem_url = redeem_url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransfer_account(String transfer_account) {
        this.transfer_account = transfer_account;
    }

    public void setTransfer_datetime(String transfer_datetime) {
        this.transfer_datetime = transfer_datetime;
    }

    public void setUsed_datetime(String used_datetime) {
        this.used_datetime = used_datetime;
    }
}
