/*
 * Reads the payment-code reply by decrypting the payload string and parsing it with Gson into a
 * Payload that extends BasePayloadResponse. It also overrides the base class's emptiness check.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BasePayloadResponse;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;
import com.ixvovo.mmrmbase.model.backend.tappay.TapPayCardPayCode;

/**
 * 取得信用卡付款付款碼
 */

public class TapPayGetCardPayCodeResponse extends BaseRelayResponse<TapPayGetCardPayCodeResponse.Payload> {


    @Override
    public Payload getPayload() {
        String encryptString = getResults().getPayload();
        if (!TextUtils.isEmpty(encryptString)) {
            String json = decrypt(encryptString);
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<Payload>() {}.getType());
        } else {
            return null;
        }
    }

    /**
     * The payload counts as empty only when getPayload returns null. Each call decrypts and parses
     * the payload string again.
     */
    @Override
    public boolean isPayloadEmpty() {
        return getPayload() == null;
    }

    public static class Payload extends BasePayloadResponse {

        private TapPayCardPayCode card_pay_code;

        public TapPayCardPayCode getCard_pay_code() {
            // A missing card_pay_code returns a new default TapPayCardPayCode instead of null, so
            // callers cannot use null to detect its absence.
            return card_pay_code == null ? new TapPayCardPayCode() : card_pay_code;
        }
    }
}
