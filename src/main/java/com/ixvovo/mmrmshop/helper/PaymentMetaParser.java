/*
 * Holds one order's payment facts, set once through the constructor, and turns them into key-value
 * rows. getMeta builds the labelled rows for the result page in a fixed order. Delivery orders get
 * an extra address row, and the point rows appear only after setPointAmount gave a non-zero
 * amount. getExternalMeta builds three fixed-key rows for the payment service. Labels and price
 * texts come from string resources looked up by name, and dates are reformatted with patterns from
 * resources, falling back to the raw text.
 */
package com.ixvovo.mmrmshop.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.text.FormatUtils;
import settings.AppSettings;

/**
 * The rows an order's payment carries: what the result page shows (brand, order type, store,
 * address, time, order number and time, amount, method, points) and what goes to the payment
 * service with the payment.
 */
public class PaymentMetaParser {
    private final String brandName;
    private final String settingType;
    private final String storeName;
    private final String address;
    private final String estimatedDatetime;
    private final String createdTime;
    private final String orderNo;
    private final String paymentAmount;
    private final String paymentMethodName;
    private final String cardNo;
    /**
     * Stays 0 unless setPointAmount is called, and 0 hides both point rows.
     */
    private int pointAmount;
    private int discountAmount;

    /**
     * @param settingType "takeaway" or "delivery"
     * @param cardNo      the card paid with, or "" when not known yet
     */
    public PaymentMetaParser(Context context, String brandName, String settingType, String storeName, String address,
                             String estimatedDatetime, String createdTime, String orderNo, String paymentAmount,
                             String paymentMethodName, String cardNo) {
        this.brandName = brandName;
        this.settingType = settingType;
        this.storeName = storeName;
        this.address = address;
        this.estimatedDatetime = estimatedDatetime;
        this.createdTime = createdTime;
        this.orderNo = orderNo;
        this.paymentAmount = paymentAmount;
        this.paymentMethodName = paymentMethodName;
        this.cardNo = cardNo;
    }

    public void setPointAmount(int pointAmount) {
        this.pointAmount = pointAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * The result page's rows; the address only for a delivery, the points only when used.
     */
    public List<KeyValueBean> getMeta(Context context) {
        // Only the exact text "takeaway" counts as takeaway; any other value, null included, gets
        // the delivery labels and the address row.
        boolean takeaway = TextUtils.equals(settingType, "takeaway");
        List<KeyValueBean> meta = new ArrayList<>();
        meta.add(new KeyValueBean(text(context, "shopcheckoutresult_brand"), brandName));
        meta.add(new KeyValueBean(text(context, "shopcheckoutresult_ordertype"),
                text(context, takeaway ? "g_shoporder_takeaway" : "g_shoporder_delivery")));
        // The store label depends on the type: the ordering store for takeaway, the delivering
        // store for delivery.
        meta.add(new KeyValueBean(text(context, takeaway ? "g_shoporder_store" : "g_shoporder_deliverystore"), storeName));
        if (!takeaway) {
            meta.add(new KeyValueBean(text(context, "g_shoporder_deliveryaddr"), address));
        }
        // The estimated time is shown in the g_shop_estimatedtimeformat pattern, or as it came if
        // it can't be parsed.
        meta.add(new KeyValueBean(text(context, takeaway ? "g_shoporder_estimatedtime" : "g_shoporder_deliverytime"),
                reformat(context, estimatedDatetime, "g_shop_estimatedtimeformat")));
        meta.add(new KeyValueBean(text(context, "shopcheckoutresult_orderno"), orderNo));
        meta.add(new KeyValueBean(text(context, "shopcheckoutresult_createtime"),
                reformat(context, createdTime, "g_shop_createtimeformat")));
        // The point discount row is tied to the points row, so discountAmount shows only when
        // points were used.
        if (pointAmount != 0) {
            meta.add(new KeyValueBean(text(context, "shopcheckoutresult_usepoint"), String.valueOf(pointAmount)));
            meta.add(new KeyValueBean(text(context, "shopcheckoutresult_pointdiscount"), price(context, discountAmount)));
        }
        // The amount text is turned into a number, grouped in thousands and put into the
        // g_shop_price format, e.g. "1200" gives "1,200" in that format.
        meta.add(new KeyValueBean(text(context, "shopcheckoutresult_amount"), price(context, FormatUtils.parseNumber(paymentAmount))));
        // The method and card rows are left out when their text is null or empty, e.g. while the
        // card is not known yet.
        if (!TextUtils.isEmpty(paymentMethodName)) {
            meta.add(new KeyValueBean(text(context, "shopcheckoutresult_paymenttool"), paymentMethodName));
        }
        if (!TextUtils.isEmpty(cardNo)) {
            meta.add(new KeyValueBean(text(context, "shopcheckoutresult_cardno"), cardNo));
        }
        return meta;
    }

    /**
     * The rows sent to the payment service with the payment: order number, brand and store.
     */
    public List<KeyValueBean> getExternalMeta() {
        List<KeyValueBean> meta = new ArrayList<>();
        // The keys are fixed names rather than localized labels, since they go to the payment
        // service.
        meta.add(new KeyValueBean("order_no", orderNo));
        meta.add(new KeyValueBean("brand_name", brandName));
        meta.add(new KeyValueBean("store_name", storeName));
        return meta;
    }

    private static String text(Context context, String name) {
        // Looks up the string resource id by name through AppSettings, then reads its text in the
        // given context.
        return context.getString(AppSettings.getInstance().getStringResId(name));
    }

    private static String price(Context context, int amount) {
        return context.getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(amount));
    }

    private static String reformat(Context context, String datetime, String format) {
        try {
            // Parses with the app's date format and writes with the pattern from the named
            // resource; any exception, such as an unparseable or null datetime, returns the input
            // unchanged.
            return new SimpleDateFormat(text(context, format)).format(FormatUtils.createDateFormat(context).parse(datetime));
        } catch (Exception e) {
            return datetime;
        }
    }
}
