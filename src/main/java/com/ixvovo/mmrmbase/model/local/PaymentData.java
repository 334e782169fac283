/*
 * A mutable holder for one payment, with plain getters and setters over the order, brand, store,
 * amount, items and chosen method, plus a meta parser whose rows getMeta passes through. Nothing
 * is checked or derived here, so each field stays null or zero until its setter runs, except the
 * item list and the parser, which start filled in.
 */
package com.ixvovo.mmrmbase.model.local;

import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a payment pays for: the order, its brand and store, the amount, the items, the method
 * chosen, and the rows of the checkout result.
 */
public class PaymentData {

    private String orderNo;
    private int brandId;
    private int storeId;
    private String brandName;
    private String storeName;
    /**
     * Kept as a plain int; no unit or currency conversion happens in this class.
     */
    private int paymentAmount;
    private String paymentItem;
    /**
     * Starts as an empty list, so getMerchandise returns a list rather than null unless
     * setMerchandise is given null.
     */
    private List<String> merchandise = new ArrayList<>();
    private String paymentMethodId;
    private String paymentMethodName;
    /**
     * Each PaymentData gets its own parser. getMeta reads this field on every call, so a parser
     * swapped in with setMetaParser changes what getMeta returns, and the field must be non-null
     * whenever getMeta runs.
     */
    private PaymentManagerMetaParser metaParser = new PaymentManagerMetaParser();

    /**
     * @return the rows of the checkout result, without payment rows
     */
    public List<KeyValueBean> getMeta() {
        // Delegates on each call and keeps no rows of its own.
        return metaParser.getMeta();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    /**
     * @return what is paid for, e.g. "shop"
     */
    public String getPaymentItem() {
        return paymentItem;
    }

    public void setPaymentItem(String paymentItem) {
        this.paymentItem = paymentItem;
    }

    /**
     * @return the titles of the items paid for
     */
    public List<String> getMerchandise() {
        return merchandise;
    }

    public void setMerchandise(List<String> merchandise) {
        // Stores the given list reference as it is, so later changes to that list show through
        // getMerchandise.
        this.merchandise = merchandise;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public PaymentManagerMetaParser getMetaParser() {
        return metaParser;
    }

    public void setMetaParser(PaymentManagerMetaParser metaParser) {
        this.metaParser = metaParser;
    }
}
