/*
 * Builds the request body for deleting a bound card. The card identifier rides in the inner
 * request data, and the payment password, member password and birthday are set on the base class's
 * request parameter object. The endpoint path and the stored member access token come from the
 * overrides.
 */
package com.ixvovo.mmrmtappay.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * 刪除綁定信用卡
 */

public class TapPayDeleteCardBody extends BaseRelayBody<TapPayDeleteCardBody.RequestBody> {
    public TapPayDeleteCardBody(RequestBody requestData, String paymentPassword, String memberPassword, String birthday) {
        super(requestData);
        getRequestParameter().setMember_password(memberPassword);
        getRequestParameter().setPayment_password(paymentPassword);
        getRequestParameter().setBirthday(birthday);
    }

    @Override
    public String getApiName() {
        return "/TapPayWallet/delete_card";
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
    }

    public static class RequestBody {

        private String card_identifier;

        /**
         * The card identifier is stored as given; null or empty values are not checked here.
         */
        public RequestBody(String card_identifier) {
            this.card_identifier = card_identifier;
        }
    }
}
