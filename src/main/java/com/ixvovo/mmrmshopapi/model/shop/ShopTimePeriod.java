package com.ixvovo.mmrmshopapi.model.shop;

/**
 * Ordering hours, from begin_time to end_time (HH:mm).
 */
public class ShopTimePeriod {
    private String begin_time;
    private String end_time;

    public String getBegin_time() {
        return begin_time == null ? "" : begin_time;
    }

    public String getEnd_time() {
        return end_time == null ? "" : end_time;
    }
}
