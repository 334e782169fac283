package com.ixvovo.mmrmshop.model.local;

/**
 * One of the member's shop orders, as the order screens pass it on (e.g. to reorder it).
 */
public class MyPrivaRenData {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
