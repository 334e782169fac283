package com.ixvovo.mmrmnetwork.model.member;

/**
 * The member's balance of one kind of point.
 */
public class CurrentPointSummaryBean {
    private int point_id;
    private String amount;

    public int getPoint_id() {
        return point_id;
    }

    /**
     * The balance, as text.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }
}
