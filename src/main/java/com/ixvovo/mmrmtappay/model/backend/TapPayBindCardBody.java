/*
 * Request body for the bind-card relay call to /TapPayWallet/bind_card. It wraps the prime,
 * cardholder and card type together with the payment password, member password and birthday.
 */
package com.ixvovo.mmrmtappay.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

public class TapPayBindCardBody extends BaseRelayBody<TapPayBindCardBody.RequestBody> {

    public TapPayBindCardBody(RequestBody requestParameter, String payment_password, String member_password, String birthday) {
        super(requestParameter);

        // The three values are written onto the parameter object after it has been handed to the
        // base class.
        getRequestParameter().setMember_password(member_password);
        getRequestParameter().setPayment_password(payment_password);
        getRequestParameter().setBirthday(birthday);
    }

    @Override
    public String getApiName() {
        return "/TapPayWallet/bind_card";
    }

    @Override
    public String getMemberAccessToken() {
        // Read from MemberHelper on each call rather than stored, so it reflects the member signed
        // in when the request is built.
        return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
    }

    public static class RequestBody {

        private Cardholder cardholder;
        private String prime;
        private String card_type;

        public RequestBody(String prime, Cardholder cardholder, String card_type) {
            this.prime = prime;
            this.cardholder = cardholder;
            this.card_type = card_type;
        }
    }
}
