package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What one redemption gave the member: the new coupons (my coupon ids) and vouchers, and the
 * transaction's details as key/value rows.
 */
public class RedeemCouponActivityBean {
    private List<Integer> my_coupon_ids;
    private List<Integer> voucher_ids;
    private List<KeyValueBean> meta;

    public List<Integer> getMy_coupon_ids() {
        return my_coupon_ids == null ? new ArrayList<>() : my_coupon_ids;
    }

    public List<Integer> getVoucher_ids() {
        return voucher_ids == null ? new ArrayList<>() : voucher_ids;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }
}
