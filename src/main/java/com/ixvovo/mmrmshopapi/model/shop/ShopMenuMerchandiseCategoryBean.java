package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu category: its parent (null for a top category), title and merchandise, in order.
 */
public class ShopMenuMerchandiseCategoryBean {
    private int id;
    private Integer parent_id;
    private String title;
    private List<Integer> merchandise_ids = new ArrayList<>();

    public int getId() {
        return id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<Integer> getMerchandise_ids() {
        return merchandise_ids;
    }
}
