package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the member's order list: one page of orders and the offset of the next page (not
 * past the asked offset when no page follows).
 */
public class GetShopOrderListResponse extends BaseResponse<GetShopOrderListResponse.Results> {

    @Override
    public List<ShopOrderInfoBean> getData() {
        return results == null || results.shop_orders == null ? new ArrayList<>() : results.shop_orders;
    }

    public int getNext() {
        return results == null ? 0 : results.next;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    public static class Results {
        private List<ShopOrderInfoBean> shop_orders;
        private int next;
    }
}
