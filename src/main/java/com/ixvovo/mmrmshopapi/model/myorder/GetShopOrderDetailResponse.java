/*
 * getData unwraps the nested shop order, or returns a new empty ShopOrderInfoBean when the results
 * or the order are missing, so callers never get null.
 */
package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;

/**
 * Answer of an order's detail: the order with its payment.
 */
public class GetShopOrderDetailResponse extends BaseResponse<GetShopOrderDetailResponse.Results> {

    @Override
    public ShopOrderInfoBean getData() {
        return results == null || results.shop_order == null ? new ShopOrderInfoBean() : results.shop_order;
    }

    public static class Results {
        private ShopOrderInfoBean shop_order;
    }
}
