/*
 * Getters never return null: an unset list or QR code comes back as a new empty value.
 */
package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * What a code screen shows: its linear barcodes and its QR code.
 */
public class BarcodeData {
    private List<BarcodeDataBean> barcodeData;
    private BarcodeDataBean qrCode;

    public List<BarcodeDataBean> getBarcodeData() {
        // The empty list is new on each call and is not stored, so adding items to it changes
        // nothing here.
        return barcodeData == null ? new ArrayList<>() : barcodeData;
    }

    public void setBarcodeData(List<BarcodeDataBean> barcodeData) {
        this.barcodeData = barcodeData;
    }

    public BarcodeDataBean getQrCode() {
        return qrCode == null ? new BarcodeDataBean() : qrCode;
    }

    public void setQrCode(BarcodeDataBean qrCode) {
        this.qrCode = qrCode;
    }
}
