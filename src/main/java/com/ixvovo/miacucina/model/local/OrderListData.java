/*
 * Turns a backend OrderListBean into a flat display row for an order history list and formats its
 * fields as text through Android string resources. The constructor copies the id, origin, status,
 * store names, reservation time and first payment amount once, so later changes to the bean are
 * not seen. The text methods need a Context to read resources. Status codes from OrderStatusEnum
 * and origin strings from OrderTakingTypeEnum decide which resource string is shown, and an
 * unmatched value gives an empty string.
 */
package com.ixvovo.miacucina.model.local;

import static com.ixvovo.miacucina.model.local.OrderStatusEnum.ORDER_STATUS_CANCLED;
import static com.ixvovo.miacucina.model.local.OrderStatusEnum.ORDER_STATUS_CANCLED_BY_CUSTOMOR;
import static com.ixvovo.miacucina.model.local.OrderStatusEnum.ORDER_STATUS_COMPLETED;
import static com.ixvovo.miacucina.model.local.OrderStatusEnum.ORDER_STATUS_NEW_ORDER;
import static com.ixvovo.miacucina.model.local.OrderStatusEnum.ORDER_STATUS_ORDER_PREPARING;
import static com.ixvovo.miacucina.model.local.OrderStatusEnum.ORDER_STATUS_WAIT_FOR_TAKING;
import static com.ixvovo.miacucina.model.local.OrderTakingTypeEnum.ORDER_TAKING_TYPE_FOR_HEAR;
import static com.ixvovo.miacucina.model.local.OrderTakingTypeEnum.ORDER_TAKING_TYPE_TAKE_OUT;

import android.content.Context;

import com.miacucina.app.R;
import com.ixvovo.miacucina.model.backend.OrderListBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderListData {
    private String orderId;
    private String orderOrigin;
    /**
     * Stays 0 when the order has no payments, because the constructor sets it only from the first
     * payment.
     */
    private int orderPaymentAmount;
    private long orderReservationTime;
    private int orderStatus;
    private String orderStoreCName;
    private String orderStoreName;

    public OrderListData(OrderListBean orderListBean) {
        this.orderId = orderListBean.getId();
        this.orderOrigin = orderListBean.getOrigin();
        this.orderStatus = orderListBean.getStatus();
        this.orderStoreName = orderListBean.getStore()
                .getName();
        this.orderStoreCName = orderListBean.getStore()
                .getCname();
        // Converts seconds to milliseconds for Date; for example, 1700000000 becomes
        // 1700000000000. An unset time arrives as -1 and becomes -1000.
        this.orderReservationTime = orderListBean.getReservationTime() * 1000;
        // Only the first payment's amount is kept and any others are ignored; an empty list leaves
        // the amount at 0, and a first payment with no amount gives -1.
        if (!orderListBean.getPayments()
                .isEmpty()) {
            this.orderPaymentAmount = orderListBean.getPayments()
                    .get(0)
                    .getAmount();
        }
    }

    public String getOrderId() {
        return this.orderId == null ? "" : this.orderId;
    }

    public String getOrderOrigin() {
        return this.orderOrigin == null ? "" : this.orderOrigin;
    }

    public int getOrderPaymentAmount() {
        return this.orderPaymentAmount;
    }

    public String getOrderPaymentAmountText(Context context) {
        // Inserts the whole amount as a plain decimal string into the resource pattern, so 250
        // becomes "250"; no currency or decimal formatting is applied here.
        return context.getString(R.string.orderhistory_amount, String.valueOf(this.orderPaymentAmount));
    }

    public long getOrderReservationTime() {
        return this.orderReservationTime;
    }

    public String getOrderReservationTimeText(Context context) {
        // Builds a new formatter on each call from a pattern held in resources, using the device's
        // default locale and time zone.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(context.getString(R.string.orderhistory_reservationtimeformat));
        Date date = new Date();
        date.setTime(this.orderReservationTime);
        return simpleDateFormat.format(date);
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderStatusText(Context context) {
        String orderStatusText = "";
        // Each of codes 1 to 6 maps to one resource; any other code, including the -1 from an
        // unset status, leaves the empty string.
        switch (this.getOrderStatus()) {
            case ORDER_STATUS_NEW_ORDER:
                orderStatusText = context.getString(R.string.orderhistory_orderstatusinitial);
                break;
            case ORDER_STATUS_COMPLETED:
                orderStatusText = context.getString(R.string.orderhistory_orderstatuscompleted);
                break;
            case ORDER_STATUS_CANCLED:
                orderStatusText = context.getString(R.string.orderhistory_orderstatuscancelled);
                break;
            case ORDER_STATUS_WAIT_FOR_TAKING:
                orderStatusText = context.getString(R.string.orderhistory_orderstatuswaitedfortaking);
                break;
            case ORDER_STATUS_ORDER_PREPARING:
                orderStatusText = context.getString(R.string.orderhistory_orderstatusprocessing);
                break;
            case ORDER_STATUS_CANCLED_BY_CUSTOMOR:
                orderStatusText = context.getString(R.string.orderhistory_orderstatuscancelbycustomer);
                break;
        }
        return orderStatusText;
    }

    public String getOrderStoreCName() {
        return this.orderStoreCName == null ? "" : this.orderStoreCName;
    }

    public String getOrderStoreName() {
        return this.orderStoreName == null ? "" : this.orderStoreName;
    }

    public String getOrderTakingType(Context context) {
        String orderTakingTypeText = "";
        // A String switch calls hashCode on orderOrigin, so it must not be null here; the
        // constructor fills it from getOrigin, which never returns null. Values are matched with
        // equals against the two origin constants, and other origins return an empty string.
        switch (this.orderOrigin) {
            case ORDER_TAKING_TYPE_FOR_HEAR:
                orderTakingTypeText = context.getString(R.string.orderhistory_ordertypeforhere);
                break;
            case ORDER_TAKING_TYPE_TAKE_OUT:
                orderTakingTypeText = context.getString(R.string.orderhistory_ordertypetakeout);
                break;
        }
        return orderTakingTypeText;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderOrigin(String orderOrigin) {
        this.orderOrigin = orderOrigin;
    }

    public void setOrderPaymentAmount(int orderPaymentAmount) {
        this.orderPaymentAmount = orderPaymentAmount;
    }

    public void setOrderReservationTime(long orderReservationTime) {
        this.orderReservationTime = orderReservationTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStoreCName(String orderStoreCName) {
        this.orderStoreCName = orderStoreCName;
    }

    public void setOrderStoreName(String orderStoreName) {
        this.orderStoreName = orderStoreName;
    }
}
