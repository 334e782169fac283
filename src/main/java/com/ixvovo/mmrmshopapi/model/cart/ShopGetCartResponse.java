package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of a cart request (create, read, add, change, delete): the cart.
 */
public class ShopGetCartResponse extends BaseResponse<ShopCartResultBean> {
    @Override
    public ShopCartResultBean getData() {
        return results == null ? new ShopCartResultBean() : results;
    }
}
