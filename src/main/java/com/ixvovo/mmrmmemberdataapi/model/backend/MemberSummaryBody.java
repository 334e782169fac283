package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the member summary (level, points, coupons) of the member the token names.
 */
public class MemberSummaryBody extends BaseParameterBody<Object> {

    public MemberSummaryBody(String memberAccessToken) {
        setMemberAccessToken(memberAccessToken);
    }
}
