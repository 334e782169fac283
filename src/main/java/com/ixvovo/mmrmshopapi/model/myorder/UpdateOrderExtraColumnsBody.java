/*
 * Builds the request that stores extra columns on one order, pairing its order number with a list
 * of column beans and the member's access token.
 */
package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request that saves extra columns (the member's rating and comment) on an order.
 */
public class UpdateOrderExtraColumnsBody extends BaseParameterBody<UpdateOrderExtraColumnsBody.Params> {
    public UpdateOrderExtraColumnsBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;
        private List<UpdateOrderExtraColumnsOrderExtraColumnBean> order_extra_columns;

        /**
         * The list is kept by reference, not copied, and a null or empty list is passed on as
         * given.
         */
        public Params(String orderNo, List<UpdateOrderExtraColumnsOrderExtraColumnBean> orderExtraColumns) {
            this.order_no = orderNo;
            this.order_extra_columns = orderExtraColumns;
        }
    }
}
