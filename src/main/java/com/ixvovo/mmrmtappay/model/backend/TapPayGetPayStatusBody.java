/*
 * Builds the request body for checking the status of a transaction by its barcode. The barcode
 * goes in the inner request data, and the three credentials go on the base class's request
 * parameter.
 */
package com.ixvovo.mmrmtappay.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * 查詢交易狀態
 */

public class TapPayGetPayStatusBody extends BaseRelayBody<TapPayGetPayStatusBody.RequestBody> {

    public TapPayGetPayStatusBody(RequestBody requestData, String paymentPassword, String memberPassword, String birthday) {
        super(requestData);
        getRequestParameter().setMember_password(memberPassword);
        getRequestParameter().setPayment_password(paymentPassword);
        getRequestParameter().setBirthday(birthday);
    }

    @Override
    public String getApiName() {
        return "/TapPayWallet/get_pay_status";
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
    }

    public static class RequestBody {

        /**
         * The barcode is the only key sent and is not checked for null or empty.
         */
        private String barcode;

        public RequestBody(String barcode) {
            this.barcode = barcode;
        }
    }
}
