package com.ixvovo.mmrmbase.model.local;

import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;

/**
 * One point condition of a redemption, with the kind of point it is paid in.
 */
public class RedeemPointConditionData {
    private final PointConditionBean pointCondition;
    private final int pointType;

    /**
     * @param pointCondition the condition
     * @param pointType      0 for regular points, 1 for external points (coins)
     */
    public RedeemPointConditionData(PointConditionBean pointCondition, int pointType) {
        this.pointCondition = pointCondition;
        this.pointType = pointType;
    }

    public PointConditionBean getPointCondition() {
        return pointCondition;
    }

    /**
     * 0 for regular points, 1 for external points (coins).
     */
    public int getPointType() {
        return pointType;
    }
}
