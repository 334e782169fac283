package com.ixvovo.mmrmshopapi.model.order;

/**
 * The packaging fee an order was charged, with the name of its rule.
 */
public class ShopOrderPackagingFeeBean {
    private int fee;
    private String rule_name;

    public int getFee() {
        return fee;
    }

    public String getRule_name() {
        return rule_name == null ? "" : rule_name;
    }
}
