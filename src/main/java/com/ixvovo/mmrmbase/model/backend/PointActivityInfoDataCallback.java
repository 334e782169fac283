package com.ixvovo.mmrmbase.model.backend;

import com.ixvovo.mmrmbase.model.backend.pointactivity.PointActivityInformationBean;

import java.util.List;

/**
 * Follows one point activity lookup: its start, the activities found or the failure, then its
 * end.
 */
public interface PointActivityInfoDataCallback {

    void onStartLoad();

    void onRequestSuccess(List<PointActivityInformationBean> pointActivityInformationList);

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
