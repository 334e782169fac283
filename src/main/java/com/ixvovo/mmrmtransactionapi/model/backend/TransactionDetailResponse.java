/*
 * Wraps the Transaction Detail answer. When results is null, getData returns a new empty bean,
 * whose entry list is also empty.
 */
package com.ixvovo.mmrmtransactionapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Transaction Detail API.
 */
public class TransactionDetailResponse extends BaseResponse<TransactionDetailBean> {

    @Override
    public TransactionDetailBean getData() {
        return results == null ? new TransactionDetailBean() : results;
    }
}
