/*
 * Builds the request body for one card's payment history, starting from a given offset. The card
 * identifier and offset go in the inner request data, and the three credentials go on the base
 * class's request parameter. Paging comes from feeding each response's next value back in as the
 * offset.
 */
package com.ixvovo.mmrmtappay.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * 查詢某張卡某個 offset(起始位置) 之後的消費紀錄
 */

public class TapPayGetCardPayHistoryBody extends BaseRelayBody<TapPayGetCardPayHistoryBody.RequestBody> {
    public TapPayGetCardPayHistoryBody(RequestBody requestData, String paymentPassword, String memberPassword, String birthday) {
        super(requestData);
        getRequestParameter().setMember_password(memberPassword);
        getRequestParameter().setPayment_password(paymentPassword);
        getRequestParameter().setBirthday(birthday);
    }

    @Override
    public String getApiName() {
        return "/TapPayWallet/get_card_pay_history";
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
    }

    public static class RequestBody {

        private String card_identifier;
        /**
         * A primitive int is always sent, so an offset of 0 is sent rather than left out. The
         * history response's getNext returns -1 when there is no further page, which tells the
         * caller to stop.
         */
        private int offset;

        public RequestBody(String card_identifier, int offset) {
            this.card_identifier = card_identifier;
            this.offset = offset;
        }
    }
}
