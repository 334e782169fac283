package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Brief Menu Item Category API: the menu's categories, parents before their
 * children.
 */
public class BriefMenuItemCategoryResponse extends BaseResponse<List<BriefMenuItemCategoryBean>> {

    @Override
    public List<BriefMenuItemCategoryBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
