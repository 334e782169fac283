/*
 * Groups a brand's takeaway and delivery settings; both fields start as default instances, whose
 * switch reads disabled and whose notes and lists are empty.
 */
package com.ixvovo.mmrmshopapi.model.setting;

/**
 * A brand's two shop services.
 */
public class ShopBrandServicesBean {
    private ShopBrandServiceSettingBean takeaway = new ShopBrandServiceSettingBean();
    private ShopBrandServiceSettingBean delivery = new ShopBrandServiceSettingBean();

    public ShopBrandServiceSettingBean getTakeaway() {
        return takeaway;
    }

    public ShopBrandServiceSettingBean getDelivery() {
        return delivery;
    }
}
