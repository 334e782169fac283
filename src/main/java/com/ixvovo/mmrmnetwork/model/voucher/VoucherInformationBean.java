package com.ixvovo.mmrmnetwork.model.voucher;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One voucher's information.
 */
public class VoucherInformationBean {
    private int voucher_id;
    private String title;
    private String total;
    private String duration;
    private List<Integer> brand_ids;
    private FeatureImage feature_image;

    public int getVoucher_id() {
        return voucher_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * The number of vouchers issued, as text.
     */
    public String getTotal() {
        return total == null ? "" : total;
    }

    /**
     * The usage period, as text.
     */
    public String getDuration() {
        return duration == null ? "" : duration;
    }

    /**
     * The brands the voucher can be used at.
     */
    public List<Integer> getBrand_ids() {
        return brand_ids == null ? new ArrayList<>() : brand_ids;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }
}
