/*
 * Holds one reward record, with the reward id, dates, texts, metadata and the coupons and points
 * it grants. Every getter except the int id turns null into an empty string or a new empty list,
 * so callers can read and iterate without null checks. The two id-list helpers go through those
 * getters to reduce the granted coupons and points to their ids.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import stream.ListStream;

import java.util.ArrayList;
import java.util.List;

public class MyRewardDetailBean {

    private String expired_datetime;
    private List<KeyValueBean> meta;
    /**
     * A primitive int, so a record whose id was never set reads as 0.
     */
    private int my_reward_id;
    private List<ObtainCouponsBean> obtain_coupons;
    private List<ObtainPointsBean> obtain_points;
    private String redeem_datetime;
    private String remark;
    private String status;
    private String subtitle;
    private String title;

    public String getExpired_datetime() {
        return null == expired_datetime ? "" : expired_datetime;
    }

    public List<KeyValueBean> getMeta() {
        // When meta is null a new list is returned each time, so adding to it stores nothing in
        // the bean; setMeta is the way to keep values.
        return null == meta ? new ArrayList<>() : meta;
    }

    public int getMy_reward_id() {
        return my_reward_id;
    }

    public List<Integer> getObtainCouponIdList() {
        // Maps each granted coupon to its coupon id, so coupons with ids 5 and 9 give [5, 9]; a
        // null or empty list gives an empty list.
        return ListStream.of(getObtain_coupons()).map(ObtainCouponsBean::getCoupon_id).toList();
    }

    public List<Integer> getObtainPointsIdList() {
        // Same as the coupon version for points, e.g. point entries with ids 3 and 4 give [3, 4].
        return ListStream.of(getObtain_points()).map(ObtainPointsBean::getPoint_id).toList();
    }

    public List<ObtainCouponsBean> getObtain_coupons() {
        return null == obtain_coupons ? new ArrayList<>() : obtain_coupons;
    }

    public List<ObtainPointsBean> getObtain_points() {
        return null == obtain_points ? new ArrayList<>() : obtain_points;
    }

    public String getRedeem_datetime() {
        return null == redeem_datetime ? "" : redeem_datetime;
    }

    public String getRemark() {
        return null == remark ? "" : remark;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public String getSubtitle() {
        return null == subtitle ? "" : subtitle;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setExpired_datetime(String expired_datetime) {
        this.expired_datetime = expired_datetime;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public void setMy_reward_id(int my_reward_id) {
        this.my_reward_id = my_reward_id;
    }

    /**
     * Null is accepted, and getObtain_coupons then reports an empty list.
     */
    public void setObtain_coupons(List<ObtainCouponsBean> obtain_coupons) {
        this.obtain_coupons = obtain_coupons;
    }

    public void setObtain_points(List<ObtainPointsBean> obtain_points) {
        this.obtain_points = obtain_points;
    }

    public void setRedeem_datetime(String redeem_datetime) {
        this.redeem_datetime = redeem_datetime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
