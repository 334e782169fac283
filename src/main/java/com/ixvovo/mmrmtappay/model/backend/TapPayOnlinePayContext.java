/*
 * Holds the payment URL for an online payment; the getter returns an empty string in place of
 * null.
 */
package com.ixvovo.mmrmtappay.model.backend;

public class TapPayOnlinePayContext {
    private String payment_url;


    // region get / set

    public String getPayment_url() {
        return payment_url == null ? "" : payment_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }

    // endregion get / set

}
