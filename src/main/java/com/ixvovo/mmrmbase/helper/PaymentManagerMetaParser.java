package com.ixvovo.mmrmbase.helper;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The key/value rows that describe a payment: the rows shown on the checkout result (to which the
 * card number and payment tool are added once the payment is made) and the external rows sent
 * with the payment.
 */
public class PaymentManagerMetaParser {

    private List<KeyValueBean> mMeta = new ArrayList<>();

    private String mCardNoTitle = "";

    private String mPaymentToolTitle = "";

    private List<KeyValueBean> mExternalMeta = new ArrayList<>();

    /**
     * @param meta             the rows of the checkout result
     * @param cardNoTitle      title of the card number row
     * @param paymentToolTitle title of the payment tool row
     */
    public void setMeta(List<KeyValueBean> meta, String cardNoTitle, String paymentToolTitle) {
        mMeta = meta;
        mCardNoTitle = cardNoTitle;
        mPaymentToolTitle = paymentToolTitle;
    }

    public void setExternalMeta(List<KeyValueBean> externalMeta) {
        mExternalMeta = externalMeta;
    }

    /**
     * @return the rows of the checkout result, without payment rows
     */
    public List<KeyValueBean> getMeta() {
        return mMeta;
    }

    /**
     * The rows of the checkout result after a payment: the meta, then the card number and the
     * payment tool (a row whose value is empty is left out).
     *
     * @param cardNo      the card used
     * @param paymentTool the payment method's name
     * @return a new list
     */
    public List<KeyValueBean> getMeta(String cardNo, String paymentTool) {
        List<KeyValueBean> meta = new ArrayList<>(mMeta);
        if (!TextUtils.isEmpty(cardNo)) {
            meta.add(new KeyValueBean(mCardNoTitle, cardNo));
        }
        if (!TextUtils.isEmpty(paymentTool)) {
            meta.add(new KeyValueBean(mPaymentToolTitle, paymentTool));
        }
        return meta;
    }

    /**
     * @return the rows sent with the payment
     */
    public List<KeyValueBean> getExternalMeta() {
        return mExternalMeta;
    }
}
