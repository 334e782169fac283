package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Store Information API: the information of each store found.
 */
public class StoreInformationResponse extends BaseResponse<List<StoreInformationBean>> {

    @Override
    public List<StoreInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
