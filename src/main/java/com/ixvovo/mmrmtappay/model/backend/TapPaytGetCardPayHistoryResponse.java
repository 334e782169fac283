/*
 * Reads a card's payment-history page by decrypting the payload string and parsing it with Gson.
 * The Payload holds the records and the offset of the next page. The getters replace missing
 * fields with defaults, so callers can loop until next is -1.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 查詢某張卡某個 offset(起始位置) 之後的消費紀錄，沒有 next 時為 -1
 */

public class TapPaytGetCardPayHistoryResponse extends BaseRelayResponse<TapPaytGetCardPayHistoryResponse.Payload> {


    @Override
    public Payload getPayload() {
        // An empty or missing payload string returns null, not a Payload with default values.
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

        /**
         * An Integer is used so that a missing next field stays null, which getNext then tells
         * apart from a real value.
         */
        private Integer next;
        private List<CardPayHistory> card_pay_history;

        public List<CardPayHistory> getCard_pay_history() {
            // A missing history list becomes a new empty list, so a final empty page loops without
            // null checks.
            return card_pay_history == null ? new ArrayList<>() : card_pay_history;
        }

        public Integer getNext() {
            // For example, JSON {"next":20} yields 20, while JSON without next yields -1. A value
            // of 0 is returned as 0 and is not treated as missing.
            return ((this.next != null) ? (this.next) : (-1));
        }
    }
}
