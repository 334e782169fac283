package com.ixvovo.mmrmshop.helper;

import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmshopapi.model.shop.ShopMenuMerchandiseCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.AppSettings;

/**
 * A shop menu's categories as a tree. The root is an empty category with id 0 that stands for the
 * whole menu; categories without a known parent are its children.
 */
public class MerchandiseCategoryTree extends Tree<ShopMenuMerchandiseCategoryBean> {

    public MerchandiseCategoryTree(List<ShopMenuMerchandiseCategoryBean> categories) {
        super(new ShopMenuMerchandiseCategoryBean());
        Map<Integer, Node<ShopMenuMerchandiseCategoryBean>> nodes = new HashMap<>();
        for (ShopMenuMerchandiseCategoryBean category : categories) {
            nodes.put(category.getId(), new Node<>(category));
        }
        for (ShopMenuMerchandiseCategoryBean category : categories) {
            Node<ShopMenuMerchandiseCategoryBean> parent = category.getParent_id() == null ? null : nodes.get(category.getParent_id());
            (parent == null ? getRoot() : parent).addChild(nodes.get(category.getId()));
        }
    }

    /**
     * The node of the category, or null when the menu has none with this id.
     */
    public Node<ShopMenuMerchandiseCategoryBean> searchCategoryId(int categoryId) {
        return search(getRoot(), categoryId);
    }

    /**
     * The category and every category below it, each before its children.
     */
    public List<ShopMenuMerchandiseCategoryBean> getCategoryAndChildrenBeanList(int categoryId) {
        List<ShopMenuMerchandiseCategoryBean> categories = new ArrayList<>();
        Node<ShopMenuMerchandiseCategoryBean> node = searchCategoryId(categoryId);
        if (node != null) {
            collect(node, categories);
        }
        return categories;
    }

    /**
     * The category's title after its parent's, e.g. "Pasta > Cream"; a top category's own title.
     */
    public String getCategoryAndParentName(int categoryId) {
        Node<ShopMenuMerchandiseCategoryBean> node = searchCategoryId(categoryId);
        if (node == null) {
            return "";
        }
        if (node.getParent() == null || node.getParent() == getRoot()) {
            return node.getData().getTitle();
        }
        String joinFormat = AppSettings.getInstance().getContext().getString(AppSettings.getInstance().getStringResId("shopmerchandiselist_categoryjoinformat"));
        return node.getParent().getData().getTitle() + joinFormat + node.getData().getTitle();
    }

    private static Node<ShopMenuMerchandiseCategoryBean> search(Node<ShopMenuMerchandiseCategoryBean> node, int categoryId) {
        if (node.getData().getId() == categoryId) {
            return node;
        }
        for (Node<ShopMenuMerchandiseCategoryBean> child : node.getChildList()) {
            Node<ShopMenuMerchandiseCategoryBean> found = search(child, categoryId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(Node<ShopMenuMerchandiseCategoryBean> node, List<ShopMenuMerchandiseCategoryBean> categories) {
        categories.add(node.getData());
        for (Node<ShopMenuMerchandiseCategoryBean> child : node.getChildList()) {
            collect(child, categories);
        }
    }
}
