package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import app.util.text.FormatUtils;

/**
 * A price tier of a program: the price paid for a number of months.
 */
public class SubscriptionProgramTierBean {
    private int id;
    private String price;
    private int month_period;

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public int getIntPrice() {
        return FormatUtils.parseNumber(price);
    }

    public int getMonth_period() {
        return month_period;
    }
}
