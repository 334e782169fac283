package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the saved address request: the member's addresses, newest first.
 */
public class GetMyCustomAddressResponse extends BaseResponse<List<MyCustomAddressBean>> {
    @Override
    public List<MyCustomAddressBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
