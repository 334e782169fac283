package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of a reorder: the cart with the past order's merchandise.
 */
public class ShopAddToCartFromHistoricalOrderResponse extends BaseResponse<ShopCartResultBean> {
    @Override
    public ShopCartResultBean getData() {
        return results == null ? new ShopCartResultBean() : results;
    }
}
