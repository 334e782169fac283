package com.ixvovo.mmrmbase.model.backend.tappay;

/**
 * A card pay code issued by the TapPay wallet: the barcode, how many seconds it stays valid and
 * that duration as the server words it for display.
 */
public class TapPayCardPayCode {
    private String barcode;
    private String duration;
    private String show_duration;

    public String getBarcode() {
        return barcode;
    }

    public String getDuration() {
        return duration;
    }

    public String getShow_duration() {
        return show_duration;
    }
}
