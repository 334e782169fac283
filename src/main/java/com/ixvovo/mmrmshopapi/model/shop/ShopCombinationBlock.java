package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of a set: its title, how many of its items are to be chosen (min to max) and the items.
 */
public class ShopCombinationBlock {
    private int id;
    private String title;
    private int min_count;
    private int max_count;
    private List<ShopItemBean> item = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getMin_count() {
        return min_count;
    }

    public int getMax_count() {
        return max_count;
    }

    public List<ShopItemBean> getItem() {
        return item;
    }
}
