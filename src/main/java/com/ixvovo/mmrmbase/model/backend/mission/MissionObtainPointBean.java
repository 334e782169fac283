package com.ixvovo.mmrmbase.model.backend.mission;

/**
 * A kind of point given as a mission reward, and how many points.
 */
public class MissionObtainPointBean {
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
