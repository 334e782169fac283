package com.ixvovo.mmrmshopapi.model.cart;

/**
 * A merchandise taken out of the cart.
 */
public class ShopRemoveMerchandisesBean {
    private String name;

    public String getName() {
        return name == null ? "" : name;
    }
}
