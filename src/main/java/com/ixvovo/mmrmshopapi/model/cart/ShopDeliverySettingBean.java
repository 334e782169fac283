package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;

/**
 * The delivery address a new delivery cart is made for.
 */
public class ShopDeliverySettingBean extends DeliverySettingBean {

}
