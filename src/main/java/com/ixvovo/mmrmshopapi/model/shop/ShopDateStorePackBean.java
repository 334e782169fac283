/*
 * Pairs one date string with the stores listed for it; getDate returns an empty string for null,
 * and setStore replaces the list by reference.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * One date (yyyy/MM/dd) and the stores on it.
 */
public class ShopDateStorePackBean {
    private String date;
    private List<ShopStoreInformationBean> store = new ArrayList<>();

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ShopStoreInformationBean> getStore() {
        return store;
    }

    public void setStore(List<ShopStoreInformationBean> store) {
        this.store = store;
    }
}
