package com.ixvovo.mmrmtransactionapi.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.List;

/**
 * One of the member's transactions, as the Transaction History API lists it.
 */
public class TransactionHistoryBean {
    private int transaction_id;
    private int brand_id;
    private String datetime;
    private String amount;
    private String transaction_type;
    private String note;
    private List<KeyValueBean> meta;

    public int getTransaction_id() {
        return transaction_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    /**
     * When it took place, in the backend's datetime format.
     */
    public String getDatetime() {
        return datetime == null ? "" : datetime;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    /**
     * "normal" for a purchase, "return" for a refund.
     */
    public String getTransaction_type() {
        return transaction_type;
    }

    public String getNote() {
        return note;
    }

    public List<KeyValueBean> getMeta() {
        return meta;
    }
}
