package com.ixvovo.mmrmbase.model;

import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;

import java.util.List;

/**
 * Follows one coupon activity lookup: its start, the activities found or the failure, then its
 * end.
 */
public interface CouponActivityInfoDataCallback {

    void onStartLoad();

    void onRequestSuccess(List<CouponActivityInformationBean> couponActivityInformationList);

    /**
     * @param isNetworkError true when the server could not be reached; false for an API error
     * @param message        the message to show
     */
    void onRequestFailure(boolean isNetworkError, String message);

    /**
     * Called last, after success or failure.
     */
    void onFinishLoad();
}
