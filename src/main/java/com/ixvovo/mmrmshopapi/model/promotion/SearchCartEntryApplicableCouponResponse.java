/*
 * Wraps the applicable-coupon search answer so getData never returns null: a null results field is
 * replaced by a fresh empty list.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the applicable coupon search.
 */
public class SearchCartEntryApplicableCouponResponse extends BaseResponse<List<PromotionalCouponBean>> {
    @Override
    public List<PromotionalCouponBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
