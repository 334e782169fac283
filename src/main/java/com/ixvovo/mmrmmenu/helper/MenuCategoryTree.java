package com.ixvovo.mmrmmenu.helper;

import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import settings.AppSettings;

/**
 * A menu's categories as a tree. The root is an empty category with id 0 that stands for the
 * whole menu; categories without a known parent are its children.
 */
public class MenuCategoryTree extends Tree<BriefMenuItemCategoryBean> {

    public MenuCategoryTree(List<BriefMenuItemCategoryBean> categories) {
        super(new BriefMenuItemCategoryBean());
        Map<Integer, Node<BriefMenuItemCategoryBean>> nodes = new HashMap<>();
        for (BriefMenuItemCategoryBean category : categories) {
            nodes.put(category.getCategory_id(), new Node<>(category));
        }
        for (BriefMenuItemCategoryBean category : categories) {
            Node<BriefMenuItemCategoryBean> parent = category.getParent_category_id() == null ? null : nodes.get(category.getParent_category_id());
            (parent == null ? getRoot() : parent).addChild(nodes.get(category.getCategory_id()));
        }
    }

    /**
     * The node of the category, or null when the menu has none with this id.
     */
    public Node<BriefMenuItemCategoryBean> searchCategoryId(int categoryId) {
        return search(getRoot(), categoryId);
    }

    /**
     * The category and every category below it, each before its children.
     */
    public List<BriefMenuItemCategoryBean> getCategoryAndChildrenBeanList(int categoryId) {
        List<BriefMenuItemCategoryBean> categories = new ArrayList<>();
        Node<BriefMenuItemCategoryBean> node = searchCategoryId(categoryId);
        if (node != null) {
            collect(node, categories);
        }
        return categories;
    }

    /**
     * The menu items of the category and every category below it, each once, in that order.
     */
    public List<Integer> getCategoryAndChildrenMenuItemIdList(int categoryId) {
        LinkedHashSet<Integer> menuItemIds = new LinkedHashSet<>();
        for (BriefMenuItemCategoryBean category : getCategoryAndChildrenBeanList(categoryId)) {
            menuItemIds.addAll(category.getMenu_item_ids());
        }
        return new ArrayList<>(menuItemIds);
    }

    /**
     * The category's title after its parent's, e.g. "Pasta > Cream sauce"; a top category's own
     * title.
     */
    public String getCategoryAndParentName(int categoryId) {
        Node<BriefMenuItemCategoryBean> node = searchCategoryId(categoryId);
        if (node.getParent() == null || node.getParent() == getRoot()) {
            return node.getData().getTitle();
        }
        String joinFormat = AppSettings.getInstance().getContext().getString(AppSettings.getInstance().getStringResId("menulist_categoryjoinformat"));
        return node.getParent().getData().getTitle() + joinFormat + node.getData().getTitle();
    }

    private static Node<BriefMenuItemCategoryBean> search(Node<BriefMenuItemCategoryBean> node, int categoryId) {
        if (node.getData().getCategory_id() == categoryId) {
            return node;
        }
        for (Node<BriefMenuItemCategoryBean> child : node.getChildList()) {
            Node<BriefMenuItemCategoryBean> found = search(child, categoryId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(Node<BriefMenuItemCategoryBean> node, List<BriefMenuItemCategoryBean> categories) {
        categories.add(node.getData());
        for (Node<BriefMenuItemCategoryBean> child : node.getChildList()) {
            collect(child, categories);
        }
    }
}
