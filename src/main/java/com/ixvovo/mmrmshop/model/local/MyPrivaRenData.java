package com.ixvovo.mmrmshop.model.local;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsOrderExtraColumnBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.util.text.FormatUtils;
import settings.AppSettings;
import stream.ListStream;

/**
 * One of the member's shop orders as the order screens show it: its states and their texts, the
 * brand and store (names filled in once loaded), the pay window and its countdown, the refunds,
 * and the rating and comment the member gave.
 */
public class MyPrivaRenData {
    /** Order states after which the order is over (the "invalid" tab). */
    private static final List<String> FINISHED_STATUSES = Arrays.asList("redeemed", "no_show", "rejected", "canceled", "returned");

    private ShopOrderInfoBean shopOrderInfoBean;
    private String orderNo;
    private String brandName;
    private String brandImageUrl;
    private String storeName;
    private PaymentData paymentData = new PaymentData();
    private MyShopOrderRatingData ratingData;
    private MyShopOrderCommentData commentData;

    public MyPrivaRenData(Context context, ShopOrderInfoBean shopOrderInfoBean) {
        this.shopOrderInfoBean = shopOrderInfoBean;
        ShopOrderBean order = shopOrderInfoBean.getOrder();
        orderNo = order.getOrder_no();

        paymentData.setOrderNo(orderNo);
        paymentData.setBrandId(getBrandId());
        paymentData.setStoreId(getStoreId());
        paymentData.setPaymentAmount(FormatUtils.parseNumber(order.getPayment_amount()));
        paymentData.setPaymentItem("shop");
        paymentData.setMerchandise(ListStream.of(order.getEntries()).map(entry -> entry.getMerchandise().getTitle()).toList());

        List<String> features = ShopLocalConfigHelper.getInstance().getOrderRatingFeatures();
        boolean rateable = TextUtils.equals(order.getStatus(), "redeemed");
        String rating = extraColumn(order, "rating");
        int rank = TextUtils.isEmpty(rating) ? 0 : Integer.parseInt(rating);
        String comment = extraColumn(order, "comment");
        ratingData = new MyShopOrderRatingData(rank, rateable && features.contains("rating") && rank == 0);
        commentData = new MyShopOrderCommentData(comment, rateable && features.contains("comment") && TextUtils.isEmpty(comment));
    }

    private static String extraColumn(ShopOrderBean order, String code) {
        return ListStream.of(order.getOrder_extra_columns())
                .filter(column -> TextUtils.equals(column.getCode(), code))
                .map(UpdateOrderExtraColumnsOrderExtraColumnBean::getValue)
                .findFirst()
                .orElse("");
    }

    public ShopOrderInfoBean getShopOrderInfoBean() {
        return shopOrderInfoBean;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return shopOrderInfoBean.getOrder().getStatus();
    }

    /**
     * "valid" while the order is in progress, "invalid" once it is over.
     */
    public String getOrderType() {
        return FINISHED_STATUSES.contains(getOrderStatus()) ? "invalid" : "valid";
    }

    public String getLogisticStatus() {
        return shopOrderInfoBean.getOrder().getSetting().getLogistic_status();
    }

    public String getSettingType() {
        return shopOrderInfoBean.getOrder().getSetting().getType();
    }

    public String getDeliveryAddress() {
        return shopOrderInfoBean.getOrder().getSetting().getDelivery_address();
    }

    public int getStoreId() {
        return shopOrderInfoBean.getOrder().getSetting().getStore_id();
    }

    public int getBrandId() {
        return shopOrderInfoBean.getOrder().getSetting().getBrand_id();
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public String getStoreName() {
        return storeName == null ? "" : storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getIntAmount() {
        return shopOrderInfoBean.getOrder().getIntPaymentAmount();
    }

    /**
     * The payment of the order's amount, for the payment manager.
     */
    public PaymentData getPaymentData() {
        return paymentData;
    }

    /**
     * The number of the payment already started for the order, or "".
     */
    public String getPaymentNumber() {
        return shopOrderInfoBean.getPayment().getPayment_number();
    }

    /**
     * When the pay window opened: when the payment was started, else when the order was made.
     */
    public String getPaymentCreateDatetime() {
        String started = shopOrderInfoBean.getPayment().getCreated_time();
        return TextUtils.isEmpty(started) ? shopOrderInfoBean.getOrder().getCreated_time() : started;
    }

    /**
     * When the order was made.
     */
    public String getTxnDatetime() {
        return shopOrderInfoBean.getOrder().getCreated_time();
    }

    public ShopOrderBean.PointRedemption getPointRedemption() {
        return shopOrderInfoBean.getOrder().getPoint_redemption();
    }

    public int getRefundAmount() {
        return shopOrderInfoBean.getOrder().getRefund().getAmount();
    }

    public List<ShopOrderBean.RefundItem> getRefundCouponList() {
        return shopOrderInfoBean.getOrder().getRefund().getCoupons();
    }

    public List<ShopOrderBean.RefundItem> getRefundPrivilegeList() {
        return shopOrderInfoBean.getOrder().getRefund().getPrivileges();
    }

    public MyShopOrderRatingData getRatingData() {
        return ratingData;
    }

    public MyShopOrderCommentData getCommentData() {
        return commentData;
    }

    /**
     * "Takeaway" or "Delivery".
     */
    public String getTypeName(Context context) {
        return context.getString(AppSettings.getInstance().getStringResId(
                TextUtils.equals(getSettingType(), "takeaway") ? "g_shoporder_takeaway" : "g_shoporder_delivery"));
    }

    /**
     * The pickup or delivery time, in the shop's display format; "" when the order has none.
     */
    public String getEstimateTime(Context context) {
        try {
            return new SimpleDateFormat(context.getString(AppSettings.getInstance().getStringResId("g_shop_estimatedtimeformat")))
                    .format(FormatUtils.createDateFormat(context).parse(shopOrderInfoBean.getOrder().getEstimated_datetime()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The order waits for its payment and the pay window is still open.
     */
    public boolean isShowPayButton(Context context) {
        return TextUtils.equals(getOrderStatus(), "pending_payment") && getCountdownTimeMillSecond(context) > 0;
    }

    /**
     * The time left to pay: the pay window's opening plus the shop's expiry minutes, minus now;
     * 0 when the opening time can't be read.
     */
    public long getCountdownTimeMillSecond(Context context) {
        try {
            Calendar expiry = Calendar.getInstance();
            expiry.setTime(FormatUtils.createDateFormat(context).parse(getPaymentCreateDatetime()));
            expiry.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderExpiredTime());
            return expiry.getTimeInMillis() - System.currentTimeMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "Please pay within mm:ss".
     */
    public String getCountdownTimeText(Context context, int second) {
        return context.getString(AppSettings.getInstance().getStringResId("shoporderrecord_countdown"),
                String.format("%02d:%02d", second / 60, second % 60));
    }

    /**
     * The notice of an out-of-stock order: the time (HH:mm) by which the member must decide,
     * the order's last change plus the shop's cancel minutes; "" when that time can't be read.
     */
    public String getOutOfStockTimeMillSecond(Context context) {
        try {
            Calendar deadline = Calendar.getInstance();
            deadline.setTime(FormatUtils.createDateFormat(context).parse(shopOrderInfoBean.getOrder().getUpdated_time()));
            deadline.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderOutOfStockCancelTime());
            return context.getString(AppSettings.getInstance().getStringResId("shoporderrecord_outofstockcheck"),
                    String.format("%02d:%02d", deadline.get(Calendar.HOUR_OF_DAY), deadline.get(Calendar.MINUTE)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows the order state's name; states that wait for the member stand out.
     */
    public void setOrderStatusNameColor(Context context, TextView textView) {
        setStatus(context, textView, "g_shoporder_orderstatus_" + getOrderStatus(),
                TextUtils.equals(getOrderStatus(), "pending_payment") || TextUtils.equals(getOrderStatus(), "exception_out_of_stock"));
    }

    /**
     * Shows the payment state's name; an unpaid order stands out.
     */
    public void setPaymentStatusNameColor(Context context, TextView textView) {
        String status = shopOrderInfoBean.getOrder().getPayment_status();
        setStatus(context, textView, "g_shoporder_paymentstatus_" + status, TextUtils.equals(status, "unpaid"));
    }

    /**
     * Shows the delivery state's name.
     */
    public void setDeliveryStatusNameColor(Context context, TextView textView) {
        setStatus(context, textView, "g_shoporder_logisticstatus_" + getLogisticStatus(), false);
    }

    private static void setStatus(Context context, TextView textView, String name, boolean emphasized) {
        int text = AppSettings.getInstance().getStringResId(name);
        textView.setText(text == 0 ? "" : context.getString(text));
        textView.setTextColor(AppSettings.getInstance().getColor(emphasized ? "common_list_emphasize_text" : "common_list_second_text"));
    }
}
