package com.ixvovo.mmrmpointapi.model.backend;

/**
 * One record of the member's point history: points earned or used, when and why.
 */
public class PointHistoryBean {
    private int point_id;
    private String title;
    private String amount;
    private String value_type;
    private String datetime;
    private String expired_datetime;

    public int getPoint_id() {
        return point_id;
    }

    /**
     * What the points were earned or used for.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    /**
     * {@link PointValueTypeEnum#INCREASE} or {@link PointValueTypeEnum#DECREASE}.
     */
    public String getValue_type() {
        return value_type == null ? "" : value_type;
    }

    public String getDatetime() {
        return datetime == null ? "" : datetime;
    }

    /**
     * When earned points expire; empty for used points and points without expiry.
     */
    public String getExpired_datetime() {
        return expired_datetime == null ? "" : expired_datetime;
    }
}
