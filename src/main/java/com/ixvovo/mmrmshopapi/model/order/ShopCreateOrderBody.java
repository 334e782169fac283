/*
 * Builds the create-order request in two steps. The caller first fills a Params through its
 * setters, then passes it with the member's access token to the constructor, which hands both to
 * the base body. Params has no getters, and nothing in this file reads its fields back.
 */
package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;

import java.util.List;

/**
 * Request that turns the member's cart into an order: the purchaser, remarks, e-invoice carrier,
 * the amount the member saw, and the discounts and packaging chosen at checkout.
 */
public class ShopCreateOrderBody extends BaseParameterBody<ShopCreateOrderBody.Params> {
    /**
     * Stores a reference to params, not a copy, so setters called on it after this point still
     * change what this body holds.
     */
    public ShopCreateOrderBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * cart_id and payment_amount are primitive ints, so if their setters are never called they
         * stay 0 rather than being absent.
         */
        private int cart_id;
        private String purchaser_name;
        private String purchaser_mobile;
        private String purchaser_tax_id_number;
        private List<KeyValueBean> remark;
        private String einvoice_carrier_no;
        /**
         * The checkout amount as a whole number. It is set by the caller and not worked out here
         * from the cart or the discounts.
         */
        private int payment_amount;
        /**
         * The three Integer fields start as null and stay null unless their setters run. This lets
         * "not chosen" be told apart from 0, unlike the int fields.
         */
        private Integer point_redemption_discount;
        private Integer point_redemption_rule_id;
        private ShopOrderPromotionalActivityBean order_promotional_activity;
        private Integer packaging_fee_rule_id;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setPurchaser_name(String purchaser_name) {
            this.purchaser_name = purchaser_name;
        }

        public void setPurchaser_mobile(String purchaser_mobile) {
            this.purchaser_mobile = purchaser_mobile;
        }

        public void setPurchaser_tax_id_number(String purchaser_tax_id_number) {
            this.purchaser_tax_id_number = purchaser_tax_id_number;
        }

        public void setRemark(List<KeyValueBean> remark) {
            this.remark = remark;
        }

        public void setEinvoice_carrier_no(String einvoice_carrier_no) {
            this.einvoice_carrier_no = einvoice_carrier_no;
        }

        public void setPayment_amount(int payment_amount) {
            this.payment_amount = payment_amount;
        }

        /**
         * Takes an int, which is boxed into the Integer field, so this setter cannot put the field
         * back to null once a value is set. The same holds for the rule id setter below.
         */
        public void setPoint_redemption_discount(int point_redemption_discount) {
            this.point_redemption_discount = point_redemption_discount;
        }

        public void setPoint_redemption_rule_id(int point_redemption_rule_id) {
            this.point_redemption_rule_id = point_redemption_rule_id;
        }

        public void setOrder_promotional_activity(ShopOrderPromotionalActivityBean order_promotional_activity) {
            this.order_promotional_activity = order_promotional_activity;
        }

        /**
         * Unlike the point setters, this one takes an Integer, so passing null clears a packaging
         * rule that was chosen before.
         */
        public void setPackaging_fee_rule_id(Integer packaging_fee_rule_id) {
            this.packaging_fee_rule_id = packaging_fee_rule_id;
        }
    }
}
