/*
 * Holds the shop menu answer; a null results becomes a new ShopMenuBean with id 0 and no
 * categories.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the shop menu request.
 */
public class GetShopMenuResponse extends BaseResponse<ShopMenuBean> {
    @Override
    public ShopMenuBean getData() {
        return results == null ? new ShopMenuBean() : results;
    }
}
