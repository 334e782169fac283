package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of one of the member's shop orders, by its order number.
 */
public class GetShopMyOrderDetailBody extends BaseParameterBody<GetShopMyOrderDetailBody.Params> {
    public GetShopMyOrderDetailBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }
}
