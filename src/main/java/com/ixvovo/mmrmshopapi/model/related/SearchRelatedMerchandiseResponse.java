/*
 * Holds the recommendation answer; getData returns an empty list instead of null when results is
 * missing.
 */
package com.ixvovo.mmrmshopapi.model.related;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the recommendation search.
 */
public class SearchRelatedMerchandiseResponse extends BaseResponse<List<RelatedMerchandiseBean>> {
    @Override
    public List<RelatedMerchandiseBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
