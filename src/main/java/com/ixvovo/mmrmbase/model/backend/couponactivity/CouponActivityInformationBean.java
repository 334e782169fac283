package com.ixvovo.mmrmbase.model.backend.couponactivity;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One coupon activity: a brand's offer of coupons and vouchers, redeemed for free, for points or
 * with a redeem code, within its redeem period.
 */
public class CouponActivityInformationBean {
    private int coupon_activity_id;
    private int brand_id;
    private String title;
    private FeatureImage feature_image;
    private String start_datetime;
    private String end_datetime;
    private String status;
    private String redeem_type;
    private List<PointConditionBean> point_condition;
    private List<PointConditionBean> external_point_condition;
    private List<Integer> coupon_ids;
    private List<Integer> voucher_ids;
    private List<KeyValueBean> meta;
    private String content;
    /**
     * The redeem type's display name, set by the app from the point conditions.
     */
    private String redeemTypeName;

    public int getCoupon_activity_id() {
        return coupon_activity_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public String getStart_datetime() {
        return start_datetime == null ? "" : start_datetime;
    }

    public String getEnd_datetime() {
        return end_datetime == null ? "" : end_datetime;
    }

    /**
     * "unopened", "opening" or "closed".
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    /**
     * "free", "point" or "redeem_code".
     */
    public String getRedeem_type() {
        return redeem_type == null ? "" : redeem_type;
    }

    /**
     * The point costs in regular points.
     */
    public List<PointConditionBean> getPoint_condition() {
        return point_condition == null ? new ArrayList<>() : point_condition;
    }

    /**
     * The point costs in external points (coins).
     */
    public List<PointConditionBean> getExternal_point_condition() {
        return external_point_condition == null ? new ArrayList<>() : external_point_condition;
    }

    public List<Integer> getCoupon_ids() {
        return coupon_ids == null ? new ArrayList<>() : coupon_ids;
    }

    public List<Integer> getVoucher_ids() {
        return voucher_ids == null ? new ArrayList<>() : voucher_ids;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    /**
     * The activity's HTML content.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getRedeemTypeName() {
        return redeemTypeName == null ? "" : redeemTypeName;
    }

    public void setRedeemTypeName(String redeemTypeName) {
        this.redeemTypeName = redeemTypeName;
    }
}
