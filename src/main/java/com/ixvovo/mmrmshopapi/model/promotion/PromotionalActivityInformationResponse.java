/*
 * Reads the promotion answer, and getData supplies an empty bean when there are no results.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the promotion request.
 */
public class PromotionalActivityInformationResponse extends BaseResponse<PromotionalActivityInformationBean> {
    @Override
    public PromotionalActivityInformationBean getData() {
        // The fallback bean reads 0 for its ids, "" for its texts and empty lists for meta and
        // display.
        return results == null ? new PromotionalActivityInformationBean() : results;
    }
}
