/*
 * Wraps one barcode for the relay. The base relay body carries the RequestData, while this class
 * names the e-invoice endpoint. getMemberAccessToken reads the token from the application context
 * on each call, so no context has to be passed in.
 */
package com.ixvovo.mmrmmember.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * Relayed request asking the e-invoice platform whether a mobile barcode carrier exists.
 */
public class VerifyMobileBarcodeBody extends BaseRelayBody<VerifyMobileBarcodeBody.RequestData> {

    public VerifyMobileBarcodeBody(RequestData requestData) {
        super(requestData);
    }

    @Override
    public String getApiName() {
        return "/Einvoice/verify_mobile_barcode";
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
    }

    public static class RequestData {
        private final String barcode;

        public RequestData(String barcode) {
            this.barcode = barcode;
        }
    }
}
