package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Menu Item Information API: the information of the given menu items.
 */
public class MenuItemInformationBody extends BaseParameterBody<MenuItemInformationBody.Params> {

    public MenuItemInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private final List<Integer> menu_item_ids;
        private final boolean with_detail;

        /**
         * @param withDetail true for the full information (images, details and content), false
         *                   for the summary lists show
         */
        public Params(List<Integer> menuItemIds, boolean withDetail) {
            this.menu_item_ids = menuItemIds;
            this.with_detail = withDetail;
        }
    }
}
