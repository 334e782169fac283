package com.ixvovo.mmrmbase.model;

import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import java.util.List;

/**
 * Follows one store search: its start, the stores found or the failure, then its end.
 */
public interface StoreInfoGetterCallback {

    void onStartLoad();

    void onRequestSuccess(List<StoreInformationBean> storeInformationList);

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
