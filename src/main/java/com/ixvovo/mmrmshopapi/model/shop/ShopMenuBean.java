package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop menu: its id and its categories.
 */
public class ShopMenuBean {
    private int id;
    private List<ShopMenuMerchandiseCategoryBean> category = new ArrayList<>();

    public int getId() {
        return id;
    }

    public List<ShopMenuMerchandiseCategoryBean> getCategory() {
        return category;
    }
}
