package com.ixvovo.mmrmshopapi.model.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cart requests answer: the cart as it now is, and the merchandise taken out of it because
 * it can no longer be ordered.
 */
public class ShopCartResultBean {
    private ShopCartBean shop_cart = new ShopCartBean();
    private List<ShopRemoveMerchandisesBean> remove_merchandises = new ArrayList<>();

    public ShopCartBean getShop_cart() {
        return shop_cart;
    }

    public List<ShopRemoveMerchandisesBean> getRemove_merchandises() {
        return remove_merchandises;
    }
}
