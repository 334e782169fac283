package com.ixvovo.mmrmshopapi.model.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * A spec as chosen: its id and the ids of the chosen options.
 */
public class ShopCartMerchandiseSpecBean {
    private int id;
    private List<Integer> option = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Integer> getOption() {
        return option;
    }

    public void setOption(List<Integer> option) {
        this.option = option;
    }
}
