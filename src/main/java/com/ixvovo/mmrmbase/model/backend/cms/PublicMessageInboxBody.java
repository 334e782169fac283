package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Public Message Inbox API: the messages sent to every app user.
 */
public class PublicMessageInboxBody extends BaseParameterBody<PublicMessageInboxBody.Params> {

    public PublicMessageInboxBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
    }
}
