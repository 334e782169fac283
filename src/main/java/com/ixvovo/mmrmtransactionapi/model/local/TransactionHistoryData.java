/*
 * Holds one row of the transaction list as a mutable bean filled through setters: viewType tells a
 * month header from a transaction, and the other fields carry what that row shows. Each String
 * getter turns null into an empty string, and getTxMeta turns null into a new empty list, so
 * callers need no null checks. getDatetimeCalendar reads the stored datetime back through the same
 * FormatUtils date format that the history request uses to write its query dates.
 */
package com.ixvovo.mmrmtransactionapi.model.local;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.text.FormatUtils;

/**
 * One row of the transaction list: a month header (view type 10) or a transaction (view type 12).
 */
public class TransactionHistoryData {
    private int viewType;
    private int transactionId;
    private String title;
    private String datetime;
    private String amount;
    private String iconUrl;
    private List<KeyValueBean> txMeta;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The header's month, or the transaction's brand name.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatetime() {
        return datetime == null ? "" : datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * The datetime as a calendar; the current time when it does not parse.
     */
    public Calendar getDatetimeCalendar(Context context) {
        // The calendar starts at the current time, so an empty or unparsable datetime gives now
        // instead of an exception.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(FormatUtils.createDateFormat(context).parse(getDatetime()));
        } catch (ParseException ignored) {
        }
        return calendar;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIconUrl() {
        return iconUrl == null ? "" : iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<KeyValueBean> getTxMeta() {
        // The empty list returned for a null field is a new one each time, so items added to it
        // are not kept in this row.
        return txMeta == null ? new ArrayList<>() : txMeta;
    }

    public void setTxMeta(List<KeyValueBean> txMeta) {
        this.txMeta = txMeta;
    }
}
