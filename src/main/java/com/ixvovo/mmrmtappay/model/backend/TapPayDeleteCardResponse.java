/*
 * Reads the card-deletion reply by taking the payload string from the results, decrypting it
 * through the base class and parsing the JSON with Gson into a Payload with no fields.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

/**
 * 刪除綁定信用卡
 */

public class TapPayDeleteCardResponse extends BaseRelayResponse<TapPayDeleteCardResponse.Payload> {


    @Override
    public Payload getPayload() {
        // A null or empty payload string skips decryption and returns null, so callers must check
        // for null.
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
    }
}
