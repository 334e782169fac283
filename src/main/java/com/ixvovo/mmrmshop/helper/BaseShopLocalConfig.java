package com.ixvovo.mmrmshop.helper;

import java.util.List;

/**
 * An app's shop settings: the app's own class (named by the shop_local_config_class_name string)
 * extends this and answers each setting.
 */
public abstract class BaseShopLocalConfig {

    /**
     * What an order's rating page asks for ("rating", "comment").
     */
    public abstract List<String> setOrderRatingFeatures();

    /**
     * Minutes an unpaid order stays payable; null for the default.
     */
    public abstract Integer setShopOrderExpiredTime();

    /**
     * "list" or "card": how a promotion's merchandise list starts.
     */
    public abstract String setShopPromotionalMerchandiseListDefaultViewMode();

    /**
     * Whether the delivering store is left out of the order screens.
     */
    public abstract boolean setShopSettingDeliveryStoreHidden();

    /**
     * Minutes the member has to answer an out-of-stock notice; null for the default.
     */
    public abstract Integer setShopOrderOutOfStockCancelTime();

    /**
     * Minutes between two order times.
     */
    public abstract int setShopSettingTimeInterval();

    /**
     * "list" or "card": how the store list starts.
     */
    public abstract String setShopStoreListDefaultViewModeType();

    /**
     * "list" or "card": how the shop's merchandise list starts.
     */
    public abstract String setShopMenuListDefaultViewModeType();

    /**
     * Whether members may cancel their own orders.
     */
    public abstract boolean setShopOrderCustomerCancelEnabled();
}
