/*
 * Holds the items chosen in one combination block of a merchandise; the item list starts empty
 * rather than null, but the setter accepts any list, including null.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * A combination block as chosen: its id and the chosen items.
 */
public class ShopCartMerchandiseCombinationBlockBean {
    private int id;
    private List<ShopCartMerchandiseItemBean> item = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ShopCartMerchandiseItemBean> getItem() {
        return item;
    }

    public void setItem(List<ShopCartMerchandiseItemBean> item) {
        this.item = item;
    }
}
