package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the store setting request: per date, the stores and their state.
 */
public class GetShopStoreSettingResponse extends BaseResponse<List<ShopDateStorePackBean>> {
    @Override
    public List<ShopDateStorePackBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
