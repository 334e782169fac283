package com.ixvovo.mmrmshopapi.model.privilege;

/**
 * A privilege applied to a cart entry: how many units it covers and the price it takes off.
 */
public class PrivilegeAppliedBean {
    private int id;
    private String title;
    private int amount;
    private int discount;

    public int getId() {
        return id;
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
