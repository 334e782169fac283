package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the My Reward List API: one page of rewards and where the next page starts.
 */
public class MyRewardListResponse extends BaseResponse<MyRewardListResponse.Results> {

    @Override
    public List<MyRewardListBean> getData() {
        return results == null || results.my_rewards == null ? new ArrayList<>() : results.my_rewards;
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
        private List<MyRewardListBean> my_rewards;
        private int next;
    }
}
