package com.ixvovo.mmrmcouponactivity.model.local;

import java.util.List;

/**
 * Follows one load of the member's point balances for the point switcher: its start, the
 * balances or the failure, then its end.
 */
public interface CouponActivityPointSwitchContentListener {

    void onStart();

    void onSuccess(List<PointSwitcherDataBean> pointList);

    /**
     * @param isErrorCode true when the server could not be reached; false for an API error
     */
    void onFailure(boolean isErrorCode, String errorCode, String errorMessage);

    /**
     * Called last, after success or failure.
     */
    void onFinish();
}
