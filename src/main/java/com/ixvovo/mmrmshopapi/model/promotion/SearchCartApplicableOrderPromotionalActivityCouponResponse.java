package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the order coupons: the member's coupons a whole order can use.
 */
public class SearchCartApplicableOrderPromotionalActivityCouponResponse extends BaseResponse<SearchCartApplicableOrderPromotionalActivityCouponResponse.Results> {

    @Override
    public List<PromotionalCouponBean> getData() {
        return results == null ? new ArrayList<>() : results.coupons;
    }

    public static class Results {
        private List<PromotionalCouponBean> coupons = new ArrayList<>();
    }
}
