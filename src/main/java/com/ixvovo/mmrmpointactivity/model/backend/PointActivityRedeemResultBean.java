/*
 * Holds a redeem result as parsed from JSON. Each getter returns an empty value instead of null,
 * so callers can read fields without checks.
 */
package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmbase.model.backend.pointactivity.ObtainPointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a point activity redeem gave the member: the activity, the points and when.
 */
public class PointActivityRedeemResultBean {
    private int point_activity_id;
    private String title;
    private List<ObtainPointBean> obtain_points;
    private String redeem_datetime;

    public int getPoint_activity_id() {
        return point_activity_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<ObtainPointBean> getObtain_points() {
        // When the field is null, a new empty list is returned on each call, so adding items to it
        // has no lasting effect.
        return obtain_points == null ? new ArrayList<>() : obtain_points;
    }

    public String getRedeem_datetime() {
        return redeem_datetime == null ? "" : redeem_datetime;
    }
}
