/*
 * Holds one transaction record from the backend. Ids, bank, item, store, time, card number, type
 * and status are kept as strings, and amount and discount as ints. Getters return empty strings
 * for missing text. isTransactionTypeNormal tells normal transactions apart from every other type.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

/**
 * Tappay 交易歷史
 */

public class CardPayHistory {

    /**
     * The transaction type value that isTransactionTypeNormal matches.
     */
    private final String TRANSACTION_TYPE_NORNAL = "normal";
    private final String TRANSACTION_TYPE_CANCEL = "cancel";

    private String transaction_id;
    private String transaction_bank;
    private String transaction_item;
    private String transaction_store;
    private String transaction_datetime;
    private String card_number;
    private String transaction_type;
    /**
     * Stays at 0 unless it is set.
     */
    private int amount;
    private int discount;
    private String transaction_status;

    public int getAmount() {

        return amount;
    }

    public String getCard_number() {

        // Every String getter maps null to "", so callers can compare and display the values
        // without null checks.
        return card_number == null ? "" : card_number;
    }

    public int getDiscount() {

        return discount;
    }

    public String getTransaction_bank() {

        return transaction_bank == null ? "" : transaction_bank;
    }

    public String getTransaction_datetime() {

        return transaction_datetime == null ? "" : transaction_datetime;
    }

    public String getTransaction_id() {

        return transaction_id == null ? "" : transaction_id;
    }

    public String getTransaction_item() {

        return transaction_item == null ? "" : transaction_item;
    }

    public String getTransaction_status() {

        return transaction_status == null ? "" : transaction_status;
    }

    public String getTransaction_store() {

        return transaction_store == null ? "" : transaction_store;
    }

    public String getTransaction_type() {

        return transaction_type == null ? "" : transaction_type;
    }

    public boolean isTransactionTypeNormal() {

        // Compares against the null-safe getter, so a missing type gives false, as do "cancel" and
        // any other value; the match is case-sensitive.
        return TextUtils.equals(TRANSACTION_TYPE_NORNAL, getTransaction_type());
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setTransaction_bank(String transaction_bank) {
        this.transaction_bank = transaction_bank;
    }

    public void setTransaction_datetime(String transaction_datetime) {
        this.transaction_datetime = transaction_datetime;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setTransaction_item(String transaction_item) {
        this.transaction_item = transaction_item;
    }

    public void setTransaction_status(String transaction_status) {
        this.transaction_status = transaction_status;
    }

    public void setTransaction_store(String transaction_store) {
        this.transaction_store = transaction_store;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }
}
