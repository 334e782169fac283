package com.ixvovo.mmrmcouponactivity.model.local;

/**
 * The member's balance of one kind of point, as the coupon activity list's point switcher and
 * its popup show it.
 */
public class PointSwitcherDataBean {
    private final int pointId;
    private final String title;
    private final String amount;

    public PointSwitcherDataBean(int pointId, String title, String amount) {
        this.pointId = pointId;
        this.title = title;
        this.amount = amount;
    }

    public int getPointId() {
        return pointId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * The balance, as text.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }
}
