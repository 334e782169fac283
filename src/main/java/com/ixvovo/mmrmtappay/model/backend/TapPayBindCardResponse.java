/*
 * Response to the bind-card call, whose payload arrives as an encrypted string. getPayload
 * decrypts it with the base class's decrypt and parses the JSON into a Payload holding the payment
 * URL.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BasePayloadResponse;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

public class TapPayBindCardResponse extends BaseRelayResponse<TapPayBindCardResponse.Payload> {

    @Override
    public Payload getPayload() {

        String payload = getResults().getPayload();

        // A null or empty payload gives null, so callers must check the result before reading the
        // URL.
        if (!TextUtils.isEmpty(payload)) {

            String decode = decrypt(payload);

            return new Gson().fromJson(decode, new TypeToken<Payload>() {
            }.getType());
        } else {

            return null;
        }
    }

    public static class Payload extends BasePayloadResponse {

        private String payment_url;

        public String getPayment_url() {

            return payment_url == null ? "" : payment_url;
        }
    }
}
