package com.ixvovo.mmrmnetwork.model.callback;

/**
 * Receives the information looked up for one id.
 *
 * @param <T> the information model
 */
public interface SingleInformationDataCallback<T> {

    void onDataLoaded(T information);
}
