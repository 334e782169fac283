package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Brief Menu Item Category API: the categories of one menu.
 */
public class BriefMenuItemCategoryBody extends BaseParameterBody<BriefMenuItemCategoryBody.Params> {

    public BriefMenuItemCategoryBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private final int menu_id;

        public Params(int menuId) {
            this.menu_id = menuId;
        }
    }
}
