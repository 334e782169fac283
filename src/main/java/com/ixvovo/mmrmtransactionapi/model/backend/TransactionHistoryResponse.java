package com.ixvovo.mmrmtransactionapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Transaction History API: one page of transactions and where the next page starts.
 */
public class TransactionHistoryResponse extends BaseResponse<TransactionHistoryResponse.Results> {

    @Override
    public List<TransactionHistoryBean> getData() {
        return results == null || results.transactions == null ? new ArrayList<>() : results.transactions;
    }

    /**
     * The offset of the next page; not above the requested offset on the last page.
     */
    public int getNext() {
        return results == null ? 0 : results.next;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    public static class Results {
        private List<TransactionHistoryBean> transactions;
        private int next;
    }
}
