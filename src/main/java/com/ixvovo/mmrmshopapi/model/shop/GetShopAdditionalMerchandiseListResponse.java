/*
 * Holds the add-on answer as merchandise ids; getData returns an empty list instead of null.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the add-on request: merchandise ids.
 */
public class GetShopAdditionalMerchandiseListResponse extends BaseResponse<List<Integer>> {
    @Override
    public List<Integer> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
