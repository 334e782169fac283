package com.ixvovo.mmrmbase.model.backend.couponactivity;

/**
 * One point cost of a redemption: the kind of point and how many of it.
 */
public class PointConditionBean {
    private int point_id;
    private String amount;

    public int getPoint_id() {
        return point_id;
    }

    /**
     * The number of points needed, as text.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }
}
