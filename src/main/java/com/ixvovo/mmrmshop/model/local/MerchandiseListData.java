package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;

/**
 * One row of a merchandise list: a merchandise, or the header of a category ("Pasta > Cream").
 */
public class MerchandiseListData {
    private ShopMerchandiseBean shopMerchandiseBean;
    private String categoryTitle;

    public MerchandiseListData(ShopMerchandiseBean shopMerchandiseBean) {
        this.shopMerchandiseBean = shopMerchandiseBean;
    }

    public MerchandiseListData(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public boolean isCategoryHeader() {
        return shopMerchandiseBean == null;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public ShopMerchandiseBean getShopMerchandiseBean() {
        return shopMerchandiseBean;
    }

    /**
     * The merchandise's type ("single" or a set); "" for a header.
     */
    public String getType() {
        return shopMerchandiseBean == null ? "" : shopMerchandiseBean.getType();
    }
}
