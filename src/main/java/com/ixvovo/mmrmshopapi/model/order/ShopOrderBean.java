/*
 * Holds one order as the server describes it. Nested classes cover its setting, purchaser, order
 * discount, point redemption, refund and refunded items. The getters turn null strings into "" and
 * null lists into fresh empty lists. The text amounts can also be read as ints through a shared
 * converter that truncates them.
 */
package com.ixvovo.mmrmshopapi.model.order;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsOrderExtraColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop order: its number and states, how and where it is served, its entries, the purchaser,
 * the amounts (text, in whole dollars), the redeemed points, its times ("yyyy/MM/dd HH:mm:ss"),
 * its extra columns (rating, comment) and what was refunded.
 */
public class ShopOrderBean {
    private String order_no;
    private String status;
    private String payment_status;
    /**
     * setting, purchaser, order_discount and refund start as new objects, so they are non-null
     * unless something overwrites them. Their getters return the field as it is, with no null
     * check.
     */
    private Setting setting = new Setting();
    private List<ShopOrderMerchandisePackBean> entries;
    private Purchaser purchaser = new Purchaser();
    private String subtotal;
    private String shipping_fee;
    private String payment_amount;
    private OrderDiscount order_discount = new OrderDiscount();
    private String credit_card_discount_amount;
    /**
     * packaging_fee and point_redemption have no default and their getters do no null check, so
     * callers get null when the order has none.
     */
    private ShopOrderPackagingFeeBean packaging_fee;
    private PointRedemption point_redemption;
    private String einvoice_carrier_no;
    private String estimated_datetime;
    private String created_time;
    private String updated_time;
    private List<UpdateOrderExtraColumnsOrderExtraColumnBean> order_extra_columns;
    private Refund refund = new Refund();

    public String getOrder_no() {
        return order_no == null ? "" : order_no;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getPayment_status() {
        return payment_status == null ? "" : payment_status;
    }

    public Setting getSetting() {
        return setting;
    }

    /**
     * Returns a new empty list when entries is null. Adding to that list does not change the
     * order; the same holds for the other list getters.
     */
    public List<ShopOrderMerchandisePackBean> getEntries() {
        return entries == null ? new ArrayList<>() : entries;
    }

    public Purchaser getPurchaser() {
        return purchaser;
    }

    /**
     * Returns the amount as the text it arrived as. getIntPaymentAmount gives the truncated number
     * instead.
     */
    public String getPayment_amount() {
        return payment_amount == null ? "" : payment_amount;
    }

    /**
     * The three int getters all go through toInt. For example, a subtotal of "350.75" gives 350,
     * and a missing one gives 0.
     */
    public int getIntSubTotal() {
        return toInt(subtotal);
    }

    public int getIntShippingFee() {
        return toInt(shipping_fee);
    }

    public int getIntPaymentAmount() {
        return toInt(payment_amount);
    }

    public OrderDiscount getOrder_discount() {
        return order_discount;
    }

    public String getCredit_card_discount_amount() {
        return credit_card_discount_amount == null ? "" : credit_card_discount_amount;
    }

    public ShopOrderPackagingFeeBean getPackaging_fee() {
        return packaging_fee;
    }

    public PointRedemption getPoint_redemption() {
        return point_redemption;
    }

    public String getEinvoice_carrier_no() {
        return einvoice_carrier_no == null ? "" : einvoice_carrier_no;
    }

    public String getEstimated_datetime() {
        return estimated_datetime == null ? "" : estimated_datetime;
    }

    public String getCreated_time() {
        return created_time == null ? "" : created_time;
    }

    public String getUpdated_time() {
        return updated_time == null ? "" : updated_time;
    }

    public List<UpdateOrderExtraColumnsOrderExtraColumnBean> getOrder_extra_columns() {
        return order_extra_columns == null ? new ArrayList<>() : order_extra_columns;
    }

    public Refund getRefund() {
        return refund;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both give 0. Otherwise the text is parsed
     * as a double and cast to int, which truncates toward zero: "99.9" gives 99 and "-3.7" gives
     * -3. Values past the int range clamp to Integer.MAX_VALUE or MIN_VALUE. Text that is not a
     * number throws NumberFormatException.
     */
    private static int toInt(String amount) {
        return TextUtils.isEmpty(amount) ? 0 : (int) Double.parseDouble(amount);
    }

    /**
     * How the order is served ("takeaway" or "delivery"), by which store of which brand, the
     * delivery address and the delivery's state.
     */
    public static class Setting {
        private String type;
        /**
         * The store and brand ids are primitive ints, so they read 0 when the order carries none.
         */
        private int store_id;
        private int brand_id;
        private String delivery_address;
        private String logistic_status;

        public String getType() {
            return type == null ? "" : type;
        }

        public int getStore_id() {
            return store_id;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public String getDelivery_address() {
            return delivery_address == null ? "" : delivery_address;
        }

        public String getLogistic_status() {
            return logistic_status == null ? "" : logistic_status;
        }
    }

    /**
     * Who ordered: name, mobile, company tax id and the remarks (label and text).
     */
    public static class Purchaser {
        private String purchaser_name;
        private String purchaser_mobile;
        private String purchaser_tax_id_number;
        private List<KeyValueBean> remark;

        public String getPurchaser_name() {
            return purchaser_name == null ? "" : purchaser_name;
        }

        public String getPurchaser_mobile() {
            return purchaser_mobile == null ? "" : purchaser_mobile;
        }

        public String getPurchaser_tax_id_number() {
            return purchaser_tax_id_number == null ? "" : purchaser_tax_id_number;
        }

        public List<KeyValueBean> getRemark() {
            return remark == null ? new ArrayList<>() : remark;
        }
    }

    /**
     * The order promotion or coupon taken off the order.
     */
    public static class OrderDiscount {
        private String title;
        private String amount;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getAmount() {
            return amount == null ? "" : amount;
        }
    }

    /**
     * Points used on the order, the dollars they took off, and what a refund gave back.
     */
    public static class PointRedemption {
        /**
         * The point and dollar fields are primitive ints, so a field that is absent reads as 0 and
         * cannot be told apart from a real 0.
         */
        private int point_amount;
        private int discount_amount;
        private int point_refund_amount;
        private int refund_discount_amount;

        public int getPoint_amount() {
            return point_amount;
        }

        public int getDiscount_amount() {
            return discount_amount;
        }

        public int getPoint_refund_amount() {
            return point_refund_amount;
        }

        public int getRefund_discount_amount() {
            return refund_discount_amount;
        }
    }

    /**
     * What was refunded: the amount, and the coupons and privileges given back.
     */
    public static class Refund {
        /**
         * amount defaults to 0. The coupon and privilege list getters return fresh empty lists
         * when the fields are null.
         */
        private int amount;
        private List<RefundItem> coupons;
        private List<RefundItem> privileges;

        public int getAmount() {
            return amount;
        }

        public List<RefundItem> getCoupons() {
            return coupons == null ? new ArrayList<>() : coupons;
        }

        public List<RefundItem> getPrivileges() {
            return privileges == null ? new ArrayList<>() : privileges;
        }
    }

    /**
     * A coupon or privilege given back, with its amount.
     */
    public static class RefundItem {
        private String title;
        private int amount;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public int getAmount() {
            return amount;
        }
    }
}
