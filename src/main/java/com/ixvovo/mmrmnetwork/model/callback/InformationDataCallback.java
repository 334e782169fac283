package com.ixvovo.mmrmnetwork.model.callback;

import java.util.Map;

/**
 * Receives the information looked up for a list of ids.
 *
 * @param <T> the information model
 */
public interface InformationDataCallback<T> {

    /**
     * @param informationMap the information found, keyed by id
     */
    void onDataLoaded(Map<Integer, T> informationMap);
}
