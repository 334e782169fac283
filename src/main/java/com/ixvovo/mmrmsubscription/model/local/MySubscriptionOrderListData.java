/*
 * Wraps one SubscriptionOrderBean for the order screens. Plain fields pass straight through. Raw
 * date strings and status codes become display text through Utility and through string resources
 * looked up by name with AppSettings.
 */
package com.ixvovo.mmrmsubscription.model.local;

import android.content.Context;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionOrderBean;

import java.text.SimpleDateFormat;
import java.util.List;

import settings.AppSettings;

/**
 * A subscription order as the order screens show it: dates in display form and statuses as
 * their texts.
 */
public class MySubscriptionOrderListData {
    /**
     * The wrapped bean is read on every getter call, so later changes to it show through.
     */
    private final SubscriptionOrderBean order;

    public MySubscriptionOrderListData(SubscriptionOrderBean order) {
        this.order = order;
    }

    public String getOrderNo() {
        return order.getOrder_no();
    }

    public String getProgramName() {
        return order.getProgram_title();
    }

    public int getTierMonth() {
        return order.getTier_month();
    }

    public String getPaymentAmount() {
        return order.getPayment_amount();
    }

    public String getInvoiceNumber() {
        return order.getInvoice_number();
    }

    public List<Integer> getPrivilege_id() {
        return order.getPrivilege_id();
    }

    public List<KeyValueBean> getExternal_meta() {
        return order.getExternal_meta();
    }

    public String getTxnDatetime(Context context) {
        // Builds a new SimpleDateFormat from the g_subscriptionorder_datetimeformat pattern on
        // every call. The start and end getters below instead take a format from the caller, which
        // can be reused across rows.
        return Utility.getDisplayDateFromResponse(context, order.getTxn_datetime(),
                new SimpleDateFormat(context.getString(AppSettings.getInstance().getStringId("g_subscriptionorder_datetimeformat"))));
    }

    public String getStartdatetime(Context context, SimpleDateFormat displayFormat) {
        return Utility.getDisplayDateFromResponse(context, order.getStart_datetime(), displayFormat);
    }

    public String getEnddatetime(Context context, SimpleDateFormat displayFormat) {
        return Utility.getDisplayDateFromResponse(context, order.getEnd_datetime(), displayFormat);
    }

    public String getOrderStatusName(Context context) {
        // The resource name ends with the raw status: an order_status of "refund" looks up
        // g_subscriptionorder_status_refund. Each status the server can send therefore needs a
        // matching string resource.
        return context.getString(AppSettings.getInstance().getStringId("g_subscriptionorder_status_" + order.getOrder_status()));
    }

    public String getPaymentStatusName(Context context) {
        // Same scheme as above, so a payment_status of "paid" looks up
        // g_subscriptionorder_payment_paid.
        return context.getString(AppSettings.getInstance().getStringId("g_subscriptionorder_payment_" + order.getPayment_status()));
    }
}
