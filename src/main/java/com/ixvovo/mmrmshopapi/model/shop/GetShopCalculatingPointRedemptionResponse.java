package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the point calculation: the most the order may take off with points.
 */
public class GetShopCalculatingPointRedemptionResponse extends BaseResponse<GetShopCalculatingPointRedemptionResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public boolean isValid() {
        return results != null;
    }

    public static class Results {
        private int highest_point_redemption_discount;

        public int getHighest_point_redemption_discount() {
            return highest_point_redemption_discount;
        }
    }
}
