/*
 * Turns a relay response for a mobile barcode check into a Payload. The raw payload string goes
 * through the inherited decrypt, and the result is parsed by Gson. Payload wraps one
 * MobileBarcodeBean.
 */
package com.ixvovo.mmrmmember.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

import java.lang.reflect.Type;

public class VerifyMobileBarcodeResponse extends BaseRelayResponse<VerifyMobileBarcodeResponse.Payload> {

    @Override
    public Payload getPayload() {
        String payload = getResults().getPayload();

        // An empty or null payload string yields a null Payload, so callers must null-check it.
        // getMobile_barcode, by contrast, returns an empty bean instead of null.
        if (!TextUtils.isEmpty(payload)) {
            String listString = decrypt(payload);
            Type listType = new TypeToken<Payload>() {
            }.getType();
            Gson gson = new Gson();
            return gson.fromJson(listString, listType);
        } else {
            return null;
        }
    }

    public static class Payload {

        private MobileBarcodeBean mobile_barcode;

        public MobileBarcodeBean getMobile_barcode() {
            return mobile_barcode == null ? new MobileBarcodeBean() : mobile_barcode;
        }

        public void setMobile_barcode(MobileBarcodeBean mobile_barcode) {
            this.mobile_barcode = mobile_barcode;
        }

    }

}
