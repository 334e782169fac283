package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the member's payment password APIs; each sends only the passwords it needs.
 */
public class PaymentPasswordBody extends BaseParameterBody<PaymentPasswordBody.Params> {

    public PaymentPasswordBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /** The login password. */
        private String password;
        /** The payment password (the current one, or the first one being set). */
        private String payment_password;
        /** The payment password replacing the current one. */
        private String new_payment_password;

        public Params setPassword(String password) {
            this.password = password;
            return this;
        }

        public Params setPaymentPassword(String paymentPassword) {
            this.payment_password = paymentPassword;
            return this;
        }

        public Params setNewPaymentPassword(String newPaymentPassword) {
            this.new_payment_password = newPaymentPassword;
            return this;
        }
    }
}
