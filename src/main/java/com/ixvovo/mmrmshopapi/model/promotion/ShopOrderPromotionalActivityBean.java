package com.ixvovo.mmrmshopapi.model.promotion;

/**
 * The discount an order takes: a scheduled promotion (by its id) or one of the member's coupons
 * (by its id).
 */
public class ShopOrderPromotionalActivityBean {
    private String type;
    private int identity;

    public void setType(String type) {
        this.type = type;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
