package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop order with its payment.
 */
public class ShopOrderInfoBean {
    private ShopOrderBean order = new ShopOrderBean();
    private Payment payment = new Payment();

    public ShopOrderBean getOrder() {
        return order;
    }

    public Payment getPayment() {
        return payment == null ? new Payment() : payment;
    }

    /**
     * The order's payment: its number (empty until one was started), when it was started, and
     * what the payment service reports ("payment_tool", "credit_card").
     */
    public static class Payment {
        private String payment_number;
        private String created_time;
        private List<KeyValueBean> external_meta;

        public String getPayment_number() {
            return payment_number == null ? "" : payment_number;
        }

        public String getCreated_time() {
            return created_time == null ? "" : created_time;
        }

        public List<KeyValueBean> getExternal_meta() {
            return external_meta == null ? new ArrayList<>() : external_meta;
        }
    }
}
