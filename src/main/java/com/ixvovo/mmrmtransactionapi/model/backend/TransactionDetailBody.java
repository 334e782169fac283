/*
 * Builds the body of a Transaction Detail request: a Params object holding the transaction id,
 * plus the member's access token, both handed to the base body's setters.
 */
package com.ixvovo.mmrmtransactionapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Transaction Detail API: one of the member's transactions.
 */
public class TransactionDetailBody extends BaseParameterBody<TransactionDetailBody.Params> {

    public TransactionDetailBody(Params params, String accessToken) {
        setRequestParameter(params);
        setMemberAccessToken(accessToken);
    }

    public static class Params {
        /**
         * Stays 0 until setTransaction_id is called.
         */
        private int transaction_id;

        public void setTransaction_id(int transaction_id) {
            this.transaction_id = transaction_id;
        }
    }
}
