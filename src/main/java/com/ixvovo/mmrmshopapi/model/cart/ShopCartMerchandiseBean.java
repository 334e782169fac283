package com.ixvovo.mmrmshopapi.model.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * A merchandise as chosen for the cart: its id and, per combination block, the chosen items.
 */
public class ShopCartMerchandiseBean {
    private int id;
    private List<ShopCartMerchandiseCombinationBlockBean> item_combination = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ShopCartMerchandiseCombinationBlockBean> getItem_combination() {
        return item_combination;
    }

    public void setItem_combination(List<ShopCartMerchandiseCombinationBlockBean> item_combination) {
        this.item_combination = item_combination;
    }
}
