/*
 * Fixes the shop module's settings: which elements an order rating collects, "list" as the default
 * view for store, menu and promotional lists, the delivery store shown, a time interval of 15, and
 * customer order cancel enabled. Order expiry and out-of-stock cancel times are null.
 */
package com.ixvovo.miacucina.helper;

import androidx.annotation.NonNull;

import com.ixvovo.mmrmshop.helper.BaseShopLocalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 客製 電商專用客製化設定值
 */
public class CustomShopLocalConfigHandler extends BaseShopLocalConfig {

    /**
     * 設定電商訂單評價元素
     */
    @Override
    public List<String> setOrderRatingFeatures() {
        // A new list is built on each call, with "rating" first and then "comment"; callers can
        // change it without affecting later calls.
        List<String> featureList = new ArrayList<>();
        featureList.add("rating");
        featureList.add("comment");
        return featureList;
    }

    @Override
    public Integer setShopOrderExpiredTime() {
        // The return type is a boxed Integer, so null is possible here, unlike the primitive int
        // used by setShopSettingTimeInterval.
        return null;
    }

    @Override
    public String setShopPromotionalMerchandiseListDefaultViewMode() {
        return "list";
    }

    @Override
    public boolean setShopSettingDeliveryStoreHidden() {
        return false;
    }

    @Override
    public Integer setShopOrderOutOfStockCancelTime() {
        return null;
    }

    @Override
    public int setShopSettingTimeInterval() {
        // The caller decides what unit this 15 is measured in.
        return 15;
    }

    /**
     * 設定購物商店列表預設view
     *
     * @return "list":列表樣式
     */
    @NonNull
    @Override
    public String setShopStoreListDefaultViewModeType() {
        return "list";
    }

    /**
     * 設定購物商品列表預設view
     *
     * @return "list":列表樣式
     */
    @NonNull
    @Override
    public String setShopMenuListDefaultViewModeType() {
        return "list";
    }

    @Override
    public boolean setShopOrderCustomerCancelEnabled() {
        return true;
    }
}
