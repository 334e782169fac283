package com.ixvovo.mmrmbase;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.List;

/**
 * Outcome of a payment started through PaymentManagerReflectHelper.
 */
public interface RequestKeys {

    /**
     * @param meta the rows of the checkout result, with the card number and payment tool
     */
    void onSuccess(List<KeyValueBean> meta);

    /**
     * The card page was left without a card.
     */
    void onCancel();

    void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
}
