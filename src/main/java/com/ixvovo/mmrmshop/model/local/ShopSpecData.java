package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The options chosen earlier for one spec, given to the spec page so it opens with them.
 */
public class ShopSpecData {
    private int id;
    private List<Integer> option = new ArrayList<>();

    public ShopSpecData(ShopCartMerchandiseSpecBean spec) {
        this.id = spec.getId();
        this.option = spec.getOption();
    }

    public int getId() {
        return id;
    }

    public List<Integer> getOption() {
        return option;
    }
}
