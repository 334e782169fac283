package com.ixvovo.mmrmmenu.helper;

import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the category tree of the menu the category list shows, for the product list it opens.
 */
public class MenuDataHolder {
    private static MenuDataHolder instance;
    private MenuCategoryTree categoryTree;

    public static synchronized MenuDataHolder getInstance() {
        if (instance == null) {
            instance = new MenuDataHolder();
        }
        return instance;
    }

    public MenuCategoryTree getCategoryTree() {
        return categoryTree;
    }

    public void setCategoryTree(MenuCategoryTree categoryTree) {
        this.categoryTree = categoryTree;
    }

    /**
     * The first menu item of the category's deepest level, reached through each level's first
     * child; 0 when that category has no items.
     */
    public int getMaxLevelFirstMenuItemId(Tree.Node<BriefMenuItemCategoryBean> node) {
        Tree.Node<BriefMenuItemCategoryBean> deepest = node;
        while (!deepest.getChildList().isEmpty()) {
            deepest = deepest.getChildList().get(0);
        }
        List<Integer> menuItemIds = deepest.getData().getMenu_item_ids();
        return menuItemIds.isEmpty() ? 0 : menuItemIds.get(0);
    }

    /**
     * The titles from the top category down to this one, joined with joinFormat, e.g.
     * "Pasta > Cream sauce".
     */
    public String getPath(Tree.Node<BriefMenuItemCategoryBean> node, String joinFormat) {
        List<String> titles = new ArrayList<>();
        for (Tree.Node<BriefMenuItemCategoryBean> current = node; current.getParent() != null; current = current.getParent()) {
            titles.add(current.getData().getTitle());
        }
        Collections.reverse(titles);
        return String.join(joinFormat, titles);
    }
}
