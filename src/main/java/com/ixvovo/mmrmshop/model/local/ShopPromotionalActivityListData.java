/*
 * One list row that is either a brand header, built from a title with no bean, or a promotion,
 * built from a bean. isBrandHeader tells the two apart by the null bean.
 */
package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;

/**
 * One row of the promotion list: a promotion, or the header naming a brand's promotions.
 */
public class ShopPromotionalActivityListData {
    private PromotionalActivityInformationBean bean;
    private String brandTitle;

    public ShopPromotionalActivityListData(PromotionalActivityInformationBean bean) {
        this.bean = bean;
    }

    public ShopPromotionalActivityListData(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public boolean isBrandHeader() {
        return bean == null;
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    /**
     * The id, brand id and type return 0, 0 and "" on a header row instead of throwing.
     */
    public int getPromotionalActivityId() {
        return bean == null ? 0 : bean.getId();
    }

    public int getBrandId() {
        return bean == null ? 0 : bean.getBrand_id();
    }

    public String getPromotionalActivityType() {
        return bean == null ? "" : bean.getType();
    }

    /**
     * The title, duration and image URL read the bean without a null check, so call them only when
     * isBrandHeader is false.
     */
    public String getTitle() {
        return bean.getTitle();
    }

    public String getDuration() {
        return bean.getDuration();
    }

    public String getImageUrl() {
        return bean.getFeature_image().getUrl();
    }
}
