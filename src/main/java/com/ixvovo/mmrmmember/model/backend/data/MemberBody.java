package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * A member centre request: its parameters and the logged-in member's access token.
 *
 * @param <P> the parameters' model
 */
public class MemberBody<P> extends BaseParameterBody<P> {

    public MemberBody() {
        setMemberAccessToken(MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));
    }

    public MemberBody(P params) {
        this();
        setRequestParameter(params);
    }
}
