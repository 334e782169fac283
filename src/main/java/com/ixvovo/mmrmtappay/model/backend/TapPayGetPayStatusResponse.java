/*
 * Reads the transaction-status reply by decrypting the payload string and parsing it with Gson
 * into a Payload holding a PayStatus.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

/**
 * 查詢交易狀態
 */

public class TapPayGetPayStatusResponse extends BaseRelayResponse<TapPayGetPayStatusResponse.Payload> {


    @Override
    public Payload getPayload() {
        // A null or empty payload string returns null without decrypting.
        String encryptString = getResults().getPayload();
        if (!TextUtils.isEmpty(encryptString)) {
            String json = decrypt(encryptString);
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<Payload>() {}.getType());
        } else {
            return null;
        }
    }

    public static class Payload {

        private PayStatus pay_status;

        public PayStatus getPay_status() {
            // Unlike the other response getters, this one has no default and can return null.
            return pay_status;
        }
    }
}
