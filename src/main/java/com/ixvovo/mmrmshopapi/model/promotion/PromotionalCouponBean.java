package com.ixvovo.mmrmshopapi.model.promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the member's coupons that a cart can use: its title, the price it takes off one unit and
 * the cart entries it applies to.
 */
public class PromotionalCouponBean {
    private int id;
    private String title;
    private int discount;
    private List<Integer> entry_ids = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getDiscount() {
        return discount;
    }

    public List<Integer> getEntry_ids() {
        return entry_ids;
    }

    /**
     * The member's coupon, as an order discount names it.
     */
    public int getMy_coupon_id() {
        return id;
    }

    public String getCoupon_title() {
        return getTitle();
    }
}
