package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Public Message Inbox API, newest message first.
 */
public class PublicMessageInboxResponse extends BaseResponse<List<MessageInboxBean>> {

    @Override
    public List<MessageInboxBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
