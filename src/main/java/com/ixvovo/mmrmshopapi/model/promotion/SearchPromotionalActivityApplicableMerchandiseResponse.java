/*
 * Holds the ids of merchandise a promotion applies to; getData turns null results into an empty
 * list, which lets isEmpty work without a null check.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the applicable merchandise search: merchandise ids.
 */
public class SearchPromotionalActivityApplicableMerchandiseResponse extends BaseResponse<List<Integer>> {
    @Override
    public List<Integer> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
