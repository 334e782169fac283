/*
 * Holds the merchandise search answer as ids; getData returns an empty list instead of null.
 */
package com.ixvovo.mmrmshopapi.model.search;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the merchandise search: merchandise ids.
 */
public class SearchMerchandiseResponse extends BaseResponse<List<Integer>> {
    @Override
    public List<Integer> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
