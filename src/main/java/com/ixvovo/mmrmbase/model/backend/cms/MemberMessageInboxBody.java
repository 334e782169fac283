package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Member Message Inbox API: the messages sent to the signed-in member.
 */
public class MemberMessageInboxBody extends BaseParameterBody<MemberMessageInboxBody.Params> {

    public MemberMessageInboxBody(Params params, String accessToken) {
        setRequestParameter(params);
        setMemberAccessToken(accessToken);
    }

    public static class Params {
    }
}
