/*
 * Origin strings that OrderListData matches to pick an order-type label.
 */
package com.ixvovo.miacucina.model.local;

public class OrderTakingTypeEnum {
    public final static String ORDER_TAKING_TYPE_FOR_HEAR = "mobileForHere";
    public final static String ORDER_TAKING_TYPE_TAKE_OUT = "mobileWeb";
}
