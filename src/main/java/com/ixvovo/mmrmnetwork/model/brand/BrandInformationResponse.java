package com.ixvovo.mmrmnetwork.model.brand;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Brand Information API: the information of each brand found.
 */
public class BrandInformationResponse extends BaseResponse<List<BrandInformationBean>> {

    @Override
    public List<BrandInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
