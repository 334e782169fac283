package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopRemoveMerchandisesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of creating an order: the new order, or, when the cart changed under the member, the cart
 * as it is now with the merchandise removed from it or short of stock.
 */
public class ShopCreateOrderResponse extends BaseResponse<ShopCreateOrderResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public static class Results {
        private ShopOrderInfoBean shop_order_info;
        private ShopCartBean shop_cart;
        private List<ShopRemoveMerchandisesBean> remove_merchandises = new ArrayList<>();
        private List<UnderstockMerchandise> understock_merchandises = new ArrayList<>();

        public ShopOrderInfoBean getShop_order_info() {
            return shop_order_info;
        }

        public ShopCartBean getShop_cart() {
            return shop_cart;
        }

        public List<ShopRemoveMerchandisesBean> getRemove_merchandises() {
            return remove_merchandises;
        }

        public List<UnderstockMerchandise> getUnderstock_merchandises() {
            return understock_merchandises;
        }
    }

    /**
     * Merchandise the member ordered more of than the store has left.
     */
    public static class UnderstockMerchandise {
        private String name;
        private int merchandise_inventory;

        public String getName() {
            return name == null ? "" : name;
        }

        public int getMerchandise_inventory() {
            return merchandise_inventory;
        }
    }
}
