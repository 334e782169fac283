package com.ixvovo.mmrmshopapi.model.promotion;

/**
 * A promotion or coupon applied to a merchandise or a cart entry: its type ("coupon" for a
 * coupon), title, how many units it covers and the price it takes off.
 */
public class PromotionalActivityAppliedBean {
    private int id;
    private String type;
    private String title;
    private int amount;
    private int discount;

    public int getId() {
        return id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getAmount() {
        return amount;
    }

    public int getDiscount() {
        return discount;
    }
}
