/*
 * Holds the point redemption rules answer, whose results wrap the rule list in a Results object.
 * getData unwraps that list and returns an empty one when results is null. Each
 * PointRedemptionRuleBean is read only through getters.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the point redemption rules: for each kind of point, how many points take how much off.
 */
public class GetShopPointRedemptionRulesResponse extends BaseResponse<GetShopPointRedemptionRulesResponse.Results> {

    @Override
    public List<PointRedemptionRuleBean> getData() {
        // Reads the wrapped list directly; Results starts it as an empty list.
        return results == null ? new ArrayList<>() : results.point_redemption_rules;
    }

    public static class Results {
        private List<PointRedemptionRuleBean> point_redemption_rules = new ArrayList<>();
    }

    public static class PointRedemptionRuleBean {
        private int point_redemption_rule_id;
        private String point_code;
        private int point_amount;
        /**
         * The amount taken off for point_amount points of the kind named by point_code.
         */
        private int discount_amount;

        public int getPoint_redemption_rule_id() {
            return point_redemption_rule_id;
        }

        public String getPoint_code() {
            return point_code;
        }

        public int getPoint_amount() {
            return point_amount;
        }

        public int getDiscount_amount() {
            return discount_amount;
        }
    }
}
