package com.ixvovo.mmrmnetwork.model.callback;

import java.util.List;

/**
 * Receives the information of a search's results, in the search's order.
 *
 * @param <T> the information model
 */
public interface InformationListDataCallback<T> {

    /**
     * @param informationList the information of the ids found
     * @param totalPage       the search's total page count
     */
    void onDataLoaded(List<T> informationList, Integer totalPage);
}
