package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What was chosen in one combination block: the block's id and the chosen items with their specs.
 */
public class ShopSelectedCombinationData {
    private int combinationId;
    private List<ShopCartMerchandiseItemBean> itemBeans = new ArrayList<>();

    public int getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(int combinationId) {
        this.combinationId = combinationId;
    }

    public List<ShopCartMerchandiseItemBean> getItemBeans() {
        return itemBeans;
    }

    public void setItemBeans(List<ShopCartMerchandiseItemBean> itemBeans) {
        this.itemBeans = itemBeans;
    }
}
