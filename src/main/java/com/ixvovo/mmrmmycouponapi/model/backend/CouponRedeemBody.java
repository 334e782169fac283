/*
 * Builds the body of a coupon redemption: the parameters and the member's access token are stored
 * in the base body at construction, so Params is filled through its setters before the body is
 * built.
 */
package com.ixvovo.mmrmmycouponapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Coupon Redeem API: uses the coupon of this number at the given brand's store.
 */
public class CouponRedeemBody extends BaseParameterBody<CouponRedeemBody.Params> {

    public CouponRedeemBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    /**
     * Fields left unset stay null, or 0 for quantity.
     */
    public static class Params {
        private String coupon_no;
        private String brand_code;
        private String store_code;
        private String source_uuid;
        private String transaction_type;
        private int quantity;

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public void setBrand_code(String brand_code) {
            this.brand_code = brand_code;
        }

        public void setStore_code(String store_code) {
            this.store_code = store_code;
        }

        /**
         * Where the redemption comes from, e.g. "app".
         */
        public void setSource_uuid(String source_uuid) {
            this.source_uuid = source_uuid;
        }

        /**
         * The annotation limits callers to MyCouponTransactionType's constants, currently only
         * NORMAL; with source retention it is a compile-time check only, not enforced at run time.
         */
        public void setTransaction_type(@MyCouponTransactionType.MyCouponTransactionTypeDef String transaction_type) {
            this.transaction_type = transaction_type;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
