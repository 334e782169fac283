/*
 * Builds the request body for fetching a payment code for one bound card. The card identifier goes
 * in the inner request data, and the three credentials go on the base class's request parameter.
 * The endpoint path and the member access token are supplied the same way as in the other wallet
 * bodies.
 */
package com.ixvovo.mmrmtappay.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * 取得信用卡付款付款碼
 */

public class TapPayGetCardPayCodeBody extends BaseRelayBody<TapPayGetCardPayCodeBody.RequestBody> {
    public TapPayGetCardPayCodeBody(RequestBody requestData, String paymentPassword, String memberPassword, String birthday) {
        super(requestData);
        getRequestParameter().setMember_password(memberPassword);
        getRequestParameter().setPayment_password(paymentPassword);
        getRequestParameter().setBirthday(birthday);
    }

    @Override
    public String getApiName() {
        return "/TapPayWallet/get_card_pay_code";
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
    }

    public static class RequestBody {

        /**
         * The card identifier is sent as is; nothing here checks for null or empty.
         */
        private String card_identifier;

        public RequestBody(String card_identifier) {
            this.card_identifier = card_identifier;
        }
    }
}
