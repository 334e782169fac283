package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * A store on one date: its state ("available", "holiday", "unavailable", "suspend"), the extra
 * minutes it needs while busy, and its ordering hours.
 */
public class ShopStoreInformationBean {
    private int store_id;
    private String current_status;
    private int busy_extra_time;
    private List<ShopTimePeriod> available_time_period = new ArrayList<>();

    public int getStore_id() {
        return store_id;
    }

    public String getCurrent_status() {
        return current_status == null ? "" : current_status;
    }

    public int getBusy_extra_time() {
        return busy_extra_time;
    }

    public List<ShopTimePeriod> getAvailable_time_period() {
        return available_time_period;
    }
}
