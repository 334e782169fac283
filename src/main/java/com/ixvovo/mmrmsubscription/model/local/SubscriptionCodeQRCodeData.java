package com.ixvovo.mmrmsubscription.model.local;

/**
 * What a privilege's QR code holds, as JSON: its redeem code.
 */
public class SubscriptionCodeQRCodeData {
    private String redeem_code;

    public void setRedeem_code(String redeem_code) {
        this.redeem_code = redeem_code;
    }
}
