/*
 * Holds one coupon's descriptive data from the network layer. Its field getters replace a null
 * string with "", a null list with a new empty list and a null image with a new FeatureImage.
 * External metadata is a list of key-value pairs that is searched by key, and isFunTicket reads
 * its "hide_store" entry.
 */
package com.ixvovo.mmrmnetwork.model.mycoupon;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class CouponInformationBean {
    private int coupon_id;
    private String title;
    private String content;
    private String total;
    private String duration;
    private List<Integer> brand_ids;
    private FeatureImage feature_image;
    private List<KeyValueBean> meta;
    private List<KeyValueBean> external_meta;
    private String third_party_promotion_code;
    private boolean can_transfer;

    public List<Integer> getBrand_ids() {
        // A null field gives a new list on each call, and that list is never stored, so items
        // added to it are lost; a non-null field returns the bean's own list.
        return brand_ids == null ? new ArrayList<>() : brand_ids;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public String getExternalMetaValue(String key) {
        // The first matching entry wins and later duplicates are ignored. For example,
        // [{hide_store,true},{hide_store,false}] gives "true"; with no match the value comes from
        // a fresh KeyValueBean.
        return Stream.of(getExternal_meta()).filter(bean -> TextUtils.equals(bean.getKey(), key)).findFirst().orElse(new KeyValueBean()).getValue();
    }

    public List<KeyValueBean> getExternal_meta() {
        return external_meta == null ? new ArrayList<>() : external_meta;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    public String getThird_party_promotion_code() {
        return third_party_promotion_code == null ? "" : third_party_promotion_code;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public boolean isCan_transfer() {
        return can_transfer;
    }

    public boolean isFunTicket() {
        // The match is exact and case-sensitive, so "TRUE" or " true" gives false.
        return TextUtils.equals(getExternalMetaValue("hide_store"), "true");
    }

    public void setBrand_ids(List<Integer> brand_ids) {
        this.brand_ids = brand_ids;
    }

    public void setCan_transfer(boolean can_transfer) {
        this.can_transfer = can_transfer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExternal_meta(List<KeyValueBean> external_meta) {
        this.external_meta = external_meta;
    }

    public void setFeature_image(FeatureImage feature_image) {
        this.feature_image = feature_image;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public void setThird_party_promotion_code(String third_party_promotion_code) {
        this.third_party_promotion_code = third_party_promotion_code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
