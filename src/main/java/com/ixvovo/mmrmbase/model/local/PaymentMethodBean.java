package com.ixvovo.mmrmbase.model.local;

/**
 * A payment method the payment manager offers: its id (e.g. "tappay-online-pay-ccv") and the name
 * shown in the method picker.
 */
public class PaymentMethodBean {

    private final String id;
    private final String displayName;

    public PaymentMethodBean(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
