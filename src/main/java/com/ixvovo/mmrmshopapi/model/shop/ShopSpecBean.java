package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * A spec of an item (e.g. size): how many options are to be chosen (min to max) and the options.
 */
public class ShopSpecBean {
    private int id;
    private String title;
    private int min_count;
    private int max_count;
    private List<ShopSpecOptionBean> option = new ArrayList<>();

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

    public List<ShopSpecOptionBean> getOption() {
        return option;
    }
}
