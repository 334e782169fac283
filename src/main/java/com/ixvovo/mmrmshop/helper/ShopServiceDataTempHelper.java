/*
 * Keeps one shared instance that one screen fills and another reads. The setters store the list
 * they are given, not a copy, and the getters return the stored list, so both screens share the
 * same list objects. clear() puts in new empty lists instead of emptying the old ones, so a list
 * read earlier keeps its items.
 */
package com.ixvovo.mmrmshop.helper;

import com.ixvovo.mmrmshop.model.local.ShopDeliveryDistanceData;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the delivery address page's results (the stores in range by date, and their distances)
 * back to the order start page, which clears it after reading.
 */
public class ShopServiceDataTempHelper {

    private static ShopServiceDataTempHelper instance;

    private List<ShopDateStorePackBean> tempShopDateStorePackBeanList = new ArrayList<>();
    private List<ShopDeliveryDistanceData> tempShopDeliveryDistanceDataList = new ArrayList<>();

    /**
     * Created on first use; synchronized so that two threads cannot each create an instance and
     * lose values set on the other.
     */
    public static synchronized ShopServiceDataTempHelper getInstance() {
        if (instance == null) {
            instance = new ShopServiceDataTempHelper();
        }
        return instance;
    }

    public List<ShopDateStorePackBean> getTempShopDateStorePackBeanList() {
        return tempShopDateStorePackBeanList;
    }

    public void setTempShopDateStorePackBeanList(List<ShopDateStorePackBean> list) {
        // A null passed here is stored and returned by the getter until clear() runs.
        tempShopDateStorePackBeanList = list;
    }

    public List<ShopDeliveryDistanceData> getTempShopDeliveryDistanceDataList() {
        return tempShopDeliveryDistanceDataList;
    }

    public void setTempShopDeliveryDistanceDataList(List<ShopDeliveryDistanceData> list) {
        tempShopDeliveryDistanceDataList = list;
    }

    /**
     * Brings back the starting state of two empty lists, so a later read returns empty lists
     * rather than null or old results.
     */
    public void clear() {
        tempShopDateStorePackBeanList = new ArrayList<>();
        tempShopDeliveryDistanceDataList = new ArrayList<>();
    }
}
