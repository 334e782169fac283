/*
 * Holds the merchandise detail answer; getData returns an empty list instead of null.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the merchandise request.
 */
public class GetShopMerchandiseInformationResponse extends BaseResponse<List<ShopMerchandiseBean>> {
    @Override
    public List<ShopMerchandiseBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
