/*
 * Maps one order record from the create order, order list and order detail answers. Each string
 * getter turns null into an empty string and each list getter into a new empty list, while
 * tier_month reads 0 when missing.
 */
package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One subscription order: what was bought, for which period, and how it was paid.
 * external_meta holds the payment's details ("credit_card": the card's last digits,
 * "payment_tool").
 */
public class SubscriptionOrderBean {
    private String order_no;
    private String txn_datetime;
    private String program_title;
    private int tier_month;
    private String payment_amount;
    private String order_status;
    private String payment_status;
    private String invoice_number;
    private String start_datetime;
    private String end_datetime;
    private List<Integer> privilege_id;
    private List<KeyValueBean> external_meta;

    public String getOrder_no() {
        return order_no == null ? "" : order_no;
    }

    public String getTxn_datetime() {
        return txn_datetime == null ? "" : txn_datetime;
    }

    public String getProgram_title() {
        return program_title == null ? "" : program_title;
    }

    public int getTier_month() {
        return tier_month;
    }

    public String getPayment_amount() {
        return payment_amount == null ? "" : payment_amount;
    }

    /**
     * "success", "refund" or "cancel".
     */
    public String getOrder_status() {
        // MySubscriptionOrderListData appends this value to a string resource name, so an empty
        // status gives a name with nothing after the prefix.
        return order_status == null ? "" : order_status;
    }

    /**
     * "paid" or "unpaid".
     */
    public String getPayment_status() {
        return payment_status == null ? "" : payment_status;
    }

    public String getInvoice_number() {
        return invoice_number == null ? "" : invoice_number;
    }

    public String getStart_datetime() {
        return start_datetime == null ? "" : start_datetime;
    }

    public String getEnd_datetime() {
        return end_datetime == null ? "" : end_datetime;
    }

    public List<Integer> getPrivilege_id() {
        // A new empty list is returned on each call when the field is missing, so changes to it
        // are not kept.
        return privilege_id == null ? new ArrayList<>() : privilege_id;
    }

    public List<KeyValueBean> getExternal_meta() {
        // Entries are key-value pairs, and a missing list reads as an empty one.
        return external_meta == null ? new ArrayList<>() : external_meta;
    }
}
