package com.ixvovo.mmrmshopapi.model.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * A chosen item: its id and the options chosen for each of its specs.
 */
public class ShopCartMerchandiseItemBean {
    private int id;
    private List<ShopCartMerchandiseSpecBean> spec = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ShopCartMerchandiseSpecBean> getSpec() {
        return spec;
    }

    public void setSpec(List<ShopCartMerchandiseSpecBean> spec) {
        this.spec = spec;
    }
}
