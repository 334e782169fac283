/*
 * Holds a payment barcode and its duration as text, with helpers that turn the duration into whole
 * seconds and into a minutes:seconds label.
 */
package com.ixvovo.mmrmtappay.model.backend;

import java.util.Locale;

/**
 * Tappay 付款碼資料
 */

public class CardPayCode {

    private String barcode;
    private String duration;

    public String getBarcode() {
        return barcode == null ? "" : barcode;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    /**
     * A missing or non-numeric duration yields 0, after the stack trace is printed.
     */
    public int getIntDuration() {

        int intDuration = 0;

        try {
            intDuration = Integer.parseInt(duration);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intDuration;
    }

    public String getShowDuration() {

        int intDuration = getIntDuration();
        int seconds = intDuration % 60;
        int minutes = intDuration / 60;

        // Each field is space-padded to width 2, e.g. 125 seconds gives " 2: 5", not "02:05".
        return String.format(Locale.getDefault(), "%2d:%2d", minutes, seconds);
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
