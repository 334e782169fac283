package com.ixvovo.mmrmmember.model.local;

/**
 * One of the member's point balances on the member home: the kind of point, its name and the
 * balance.
 */
public class MemberHomePointData {
    private int pointID;
    private String name;
    private String point;

    public int getPointID() {
        return pointID;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point == null ? "" : point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
