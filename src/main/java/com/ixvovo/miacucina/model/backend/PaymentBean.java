/*
 * Holds a payment's amount and method, read as -1 and an empty string when missing; OrderListData
 * shows the amount of the first payment.
 */
package com.ixvovo.miacucina.model.backend;

public class PaymentBean {
    private Integer amount;
    private String method;

    public Integer getAmount() {
        return this.amount != null ? this.amount : -1;
    }

    public String getMethod() {
        return this.method == null ? "" : this.method;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
