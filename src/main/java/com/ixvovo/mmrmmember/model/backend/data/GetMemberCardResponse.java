/*
 * Gives the member card answer's data, and never returns null.
 */
package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the member card API.
 */
public class GetMemberCardResponse extends BaseResponse<GetMemberCardBean> {

    @Override
    public GetMemberCardBean getData() {
        // With no results, a new empty bean comes back, and its getters then give an empty card
        // list.
        return results == null ? new GetMemberCardBean() : results;
    }
}
