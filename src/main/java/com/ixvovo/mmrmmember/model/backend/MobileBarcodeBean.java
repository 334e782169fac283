package com.ixvovo.mmrmmember.model.backend;

/**
 * The e-invoice platform's answer about one mobile barcode.
 */
public class MobileBarcodeBean {
    private boolean is_exist;

    /**
     * Whether the platform knows the barcode as a carrier.
     */
    public boolean isExist() {
        return is_exist;
    }
}
