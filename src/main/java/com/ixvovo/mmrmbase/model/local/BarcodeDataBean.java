package com.ixvovo.mmrmbase.model.local;

/**
 * One code to draw: its content, its barcode type and the texts above and below it.
 */
public class BarcodeDataBean {
    private String code;
    private String barcodeType;
    private String topText;
    private String bottomText;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * "type_39", "type_93" or "type_128"; "type_128" when none was set.
     */
    public String getBarcodeType() {
        return barcodeType == null ? "type_128" : barcodeType;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public String getTopText() {
        return topText == null ? "" : topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getBottomText() {
        return bottomText == null ? "" : bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }
}
