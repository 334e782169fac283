package com.ixvovo.mmrmbase.model.backend.pointactivity;

/**
 * A kind of point a point activity gives, and how many points.
 */
public class ObtainPointBean {
    private int point_id;
    private String amount;

    public int getPoint_id() {
        return point_id;
    }

    /**
     * The number of points given, as text.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }
}
