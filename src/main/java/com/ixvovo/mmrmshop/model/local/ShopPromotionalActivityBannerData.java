/*
 * Adapts a promotion information bean for banner display, passing the id, brand, type, title and
 * image URL straight through from the wrapped bean on each call.
 */
package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;

/**
 * A promotion shown as a banner: its image and title, and what opens it.
 */
public class ShopPromotionalActivityBannerData {
    private final PromotionalActivityInformationBean bean;

    public ShopPromotionalActivityBannerData(PromotionalActivityInformationBean bean) {
        this.bean = bean;
    }

    public int getPromotionalActivityId() {
        return bean.getId();
    }

    public int getBrandId() {
        return bean.getBrand_id();
    }

    public String getPromotionalActivityType() {
        return bean.getType();
    }

    public String getTitle() {
        return bean.getTitle();
    }

    /**
     * Dereferences the feature image without a check, so this throws if the bean's feature image
     * is null.
     */
    public String getImageUrl() {
        return bean.getFeature_image().getUrl();
    }
}
