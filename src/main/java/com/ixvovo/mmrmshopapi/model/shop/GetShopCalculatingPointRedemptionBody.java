/*
 * Builds the point redemption calculation request. Among the request bodies here, it is the only
 * one that also sets the member access token, alongside its Params. Params names the cart, the
 * point type and code, an optional packaging fee rule and the order discount chosen.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;

/**
 * Request of the most a cart's order may take off with points of a kind.
 */
public class GetShopCalculatingPointRedemptionBody extends BaseParameterBody<GetShopCalculatingPointRedemptionBody.Params> {
    public GetShopCalculatingPointRedemptionBody(String memberAccessToken, Params params) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private String point_type;
        private String point_code;
        /**
         * Boxed Integer so it can stay null when no packaging fee rule is chosen, unlike the int
         * cart_id, which defaults to 0.
         */
        private Integer packaging_fee_rule_id;
        /**
         * Kept by reference; it stays null unless a discount is set.
         */
        private ShopOrderPromotionalActivityBean order_promotional_activity;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setPoint_type(String point_type) {
            this.point_type = point_type;
        }

        public void setPoint_code(String point_code) {
            this.point_code = point_code;
        }

        public void setPackaging_fee_rule_id(Integer packaging_fee_rule_id) {
            this.packaging_fee_rule_id = packaging_fee_rule_id;
        }

        public void setOrder_promotional_activity(ShopOrderPromotionalActivityBean order_promotional_activity) {
            this.order_promotional_activity = order_promotional_activity;
        }
    }
}
