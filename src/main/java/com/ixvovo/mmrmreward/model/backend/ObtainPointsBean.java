package com.ixvovo.mmrmreward.model.backend;

/**
 * Points a reward gives: which kind, how many, and the kind's name.
 */
public class ObtainPointsBean {
    private int point_id;
    private String amount;
    private String title;

    public int getPoint_id() {
        return point_id;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
