/*
 * Builds the request body for listing the member's bound cards. It sends no fields of its own and
 * relies on the three credentials set on the base class's request parameter object. It uses the
 * same access-token lookup as the other wallet bodies.
 */
package com.ixvovo.mmrmtappay.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * 查詢綁定的信用卡清單
 */

public class TapPayGetCardListBody extends BaseRelayBody<TapPayGetCardListBody.RequestBody> {

    public TapPayGetCardListBody(RequestBody requestData, String paymentPassword, String memberPassword, String birthday) {
        super(requestData);
        getRequestParameter().setMember_password(memberPassword);
        getRequestParameter().setPayment_password(paymentPassword);
        getRequestParameter().setBirthday(birthday);
    }

    @Override
    public String getApiName() {
        return "/TapPayWallet/get_card_list";
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
    }

    /**
     * The request data has no fields, so only the credentials and token identify what to list.
     */
    public static class RequestBody {
    }
}
