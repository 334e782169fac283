/*
 * Reads the scheduled-promotion answer. getData never returns null and falls back to an empty
 * Results. Callers must still check getPromotional_activity for null and treat a null shipping fee
 * as not given.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the scheduled order promotion: the promotion (none when the brand runs none), whether
 * the cart qualifies, the discount, and the shipping fee after it.
 */
public class PreApplyCartAvailableOrderPromotionalActivityResponse extends BaseResponse<PreApplyCartAvailableOrderPromotionalActivityResponse.Results> {

    @Override
    public Results getData() {
        // The fallback Results has a null promotion, is_eligible false, discount 0 and
        // shipping_fee null.
        return results == null ? new Results() : results;
    }

    public static class Results {
        /**
         * May be null, and its getter does no null check.
         */
        private PromotionalActivity promotional_activity;
        private boolean is_eligible;
        private int discount;
        /**
         * An Integer rather than an int, so "no shipping fee sent" (null) is told apart from a fee
         * of 0. Callers that unbox it without checking will throw on null.
         */
        private Integer shipping_fee;

        public PromotionalActivity getPromotional_activity() {
            return promotional_activity;
        }

        public boolean isEligible() {
            return is_eligible;
        }

        public int getDiscount() {
            return discount;
        }

        public Integer getShipping_fee() {
            return shipping_fee;
        }
    }

    public static class PromotionalActivity {
        private int promotional_activity_id;
        private int brand_id;
        private String title;

        public int getPromotional_activity_id() {
            return promotional_activity_id;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }
}
