package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Menu Item Information API: the information of each menu item found.
 */
public class MenuItemInformationResponse extends BaseResponse<List<MenuItemInformationBean>> {

    @Override
    public List<MenuItemInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
