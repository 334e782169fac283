/*
 * Integer status codes 1 to 6 that OrderListData.getOrderStatusText matches against an order's
 * status to pick its label.
 */
package com.ixvovo.miacucina.model.local;

public class OrderStatusEnum {
    public final static int ORDER_STATUS_NEW_ORDER = 1;
    public final static int ORDER_STATUS_COMPLETED = 2;
    public final static int ORDER_STATUS_CANCLED = 3;
    public final static int ORDER_STATUS_WAIT_FOR_TAKING = 4;
    public final static int ORDER_STATUS_ORDER_PREPARING = 5;
    public final static int ORDER_STATUS_CANCLED_BY_CUSTOMOR = 6;
}
