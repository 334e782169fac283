package com.ixvovo.mmrmmenu.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of a menu: its title, its parent category (null for a top category) and the ids
 * of its own menu items, in display order.
 */
public class BriefMenuItemCategoryBean {
    private int category_id;
    private Integer parent_category_id;
    private String title;
    private List<Integer> menu_item_ids;

    public int getCategory_id() {
        return category_id;
    }

    public Integer getParent_category_id() {
        return parent_category_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<Integer> getMenu_item_ids() {
        return menu_item_ids == null ? new ArrayList<>() : menu_item_ids;
    }
}
