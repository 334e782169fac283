package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the CMS Search List Item API: the matching items in display order.
 */
public class CMSSearchListItemResponse extends BaseResponse<List<CMSSearchListItemBean>> {

    @Override
    public List<CMSSearchListItemBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
