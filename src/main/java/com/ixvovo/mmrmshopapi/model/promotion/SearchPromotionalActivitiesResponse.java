/*
 * Holds the promotion search answer; getData yields an empty list in place of null results, so
 * isEmpty reports true both when no answer came and when the answer is an empty list.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the promotion search.
 */
public class SearchPromotionalActivitiesResponse extends BaseResponse<List<PromotionalActivityInformationBean>> {
    @Override
    public List<PromotionalActivityInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
