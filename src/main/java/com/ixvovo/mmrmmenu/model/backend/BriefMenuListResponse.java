package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Brief Menu List API: the brands' menus in display order.
 */
public class BriefMenuListResponse extends BaseResponse<List<BriefMenuListBean>> {

    @Override
    public List<BriefMenuListBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
