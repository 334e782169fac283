package com.ixvovo.mmrmmenu.model.local;

import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;

/**
 * One row of the one-page menu: a category's section header, or a menu item.
 */
public class MenuListData {
    private final String sectionTitle;
    private final MenuItemInformationBean menuItem;

    /**
     * A section header with the category's title.
     */
    public MenuListData(String sectionTitle) {
        this.sectionTitle = sectionTitle;
        this.menuItem = null;
    }

    public MenuListData(MenuItemInformationBean menuItem) {
        this.sectionTitle = null;
        this.menuItem = menuItem;
    }

    public boolean isSectionHeader() {
        return menuItem == null;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public MenuItemInformationBean getMenuItem() {
        return menuItem;
    }

    public int getMenuItemId() {
        return menuItem.getMenu_item_id();
    }
}
