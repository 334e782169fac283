/*
 * Reads the card-list reply by decrypting the payload string and parsing it with Gson into a
 * Payload holding the card entries.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

import java.util.ArrayList;
import java.util.List;

public class TapPayGetCardListResponse extends BaseRelayResponse<TapPayGetCardListResponse.Payload> {

    @Override
    public Payload getPayload() {
        // An empty or missing payload string returns null rather than an empty Payload.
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

        private List<CardDataBean> card_data;

        public List<CardDataBean> getCard_data() {
            // A missing card_data field returns a new empty list on each call. Adding to that list
            // does not change the Payload.
            return card_data == null ? new ArrayList<>() : card_data;
        }
    }
}
