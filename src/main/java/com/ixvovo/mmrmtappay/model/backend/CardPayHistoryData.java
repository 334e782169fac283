/*
 * Row model for a transaction history list. Each item is either a section header or a history
 * entry, chosen by viewType. It carries display strings, a normal-type flag and key-value meta
 * lines. The datetime text can be turned into a Calendar using the app's date format.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.content.Context;

import androidx.annotation.IntDef;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import app.util.text.FormatUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Tappay丟出的歷史交易資料
 *
 */
public class CardPayHistoryData {

    /**
     * View types allowed by CardPayHistoryTypeDef; viewType reads 0, which is neither of them,
     * until it is set.
     */
    public static final int VIEW_TYPE_SECTION_HEADER = 10;
    public static final int VIEW_TYPE_HISTORY_DATA = 12;

    private String id;
    private String title;
    private String amount;
    private String datetime;

    private boolean transactionTypeNormal;
    private int viewType;
    private List<KeyValueBean> meta;

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public String getDatetime() {
        return datetime == null ? "" : datetime;
    }

    public Calendar getDatetimeCalendar(Context context) {

        Calendar calendar = Calendar.getInstance();
        try {
            // Parses with the format FormatUtils builds for this context; an empty datetime also
            // fails to parse and falls into the catch.
            calendar.setTime(FormatUtils.createDateFormat(context).parse(getDatetime()));
        } catch (ParseException e) {

            // NOTE 如果這張交易明細錯誤，就把它當作現在交易
        }

        return calendar;
    }

    public String getId() {

        return id == null ? "" : id;
    }

    public List<KeyValueBean> getMeta() {
        // A missing list yields a new empty list on each call, so adding to it does not change
        // this object.
        return meta == null ? new ArrayList<>() : meta;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isTransactionTypeNormal() {
        return transactionTypeNormal;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionTypeNormal(boolean transactionTypeNormal) {
        this.transactionTypeNormal = transactionTypeNormal;
    }

    public void setViewType(@CardPayHistoryTypeDef int viewType) {
        this.viewType = viewType;
    }

    /**
     * Lets lint flag setViewType calls that pass anything other than these two constants.
     */
    @IntDef({
            VIEW_TYPE_SECTION_HEADER,
            VIEW_TYPE_HISTORY_DATA,
    })
    public @interface CardPayHistoryTypeDef {
    }
}
