/*
 * Local model for one member card view: barcode data, carrier number, barcode view type, title,
 * subtitle and photo URL. The caller sets these fields, and the getters read them back with
 * defaults. Every getter returns an empty BarcodeData or "" for a null field, so views can bind
 * without null checks. barcodeViewType is 0 until it is set.
 */
package com.ixvovo.mmrmmember.model.local;

import com.ixvovo.mmrmbase.model.local.BarcodeData;

public class MemberCardData {

    private BarcodeData barcodeData;

    private String carrier_no;
    private int barcodeViewType;
    private String title;
    private String subtitle;
    private String photoImageUrl;

    /**
     * While the field is null, each call builds a new empty BarcodeData. Changes made to it are
     * therefore not kept in this object.
     */
    public BarcodeData getBarcodeData() {
        return barcodeData == null ? new BarcodeData() : barcodeData;
    }

    public int getBarcodeViewType() {
        return barcodeViewType;
    }

    public String getCarrierNo() {
        return carrier_no == null ? "" : carrier_no;
    }

    public String getPhotoImageUrl() {
        return photoImageUrl == null ? "" : photoImageUrl;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setBarcodeData(BarcodeData barcodeData) {
        this.barcodeData = barcodeData;
    }

    public void setBarcodeViewType(int barcodeViewType) {
        this.barcodeViewType = barcodeViewType;
    }

    public void setCarrierNo(String carrier_no) {
        this.carrier_no = carrier_no;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
