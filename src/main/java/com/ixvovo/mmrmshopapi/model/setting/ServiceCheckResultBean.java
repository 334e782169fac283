package com.ixvovo.mmrmshopapi.model.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * What the shop service check answers: the system switch and the brands that take orders.
 */
public class ServiceCheckResultBean {
    private ShopSystemSettingBean system_setting = new ShopSystemSettingBean();
    private List<ShopBrandSettingBean> available_brands = new ArrayList<>();

    public ShopSystemSettingBean getSystem_setting() {
        return system_setting;
    }

    public List<ShopBrandSettingBean> getAvailable_brands() {
        return available_brands;
    }
}
