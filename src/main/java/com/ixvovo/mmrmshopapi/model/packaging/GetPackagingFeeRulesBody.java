/*
 * Builds the packaging-rule request. The cart id is fixed in the Params constructor, and the order
 * discount can be added through a setter before the Params is passed, with the member's token, to
 * the body's constructor.
 */
package com.ixvovo.mmrmshopapi.model.packaging;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;

/**
 * Request of the packaging rules a cart may take, given the order discount chosen.
 */
public class GetPackagingFeeRulesBody extends BaseParameterBody<GetPackagingFeeRulesBody.Params> {
    public GetPackagingFeeRulesBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        /**
         * Stays null unless setOrder_promotional_activity is called, so the request may carry no
         * order discount.
         */
        private ShopOrderPromotionalActivityBean order_promotional_activity;

        public Params(int cartId) {
            this.cart_id = cartId;
        }

        public void setOrder_promotional_activity(ShopOrderPromotionalActivityBean order_promotional_activity) {
            this.order_promotional_activity = order_promotional_activity;
        }
    }
}
