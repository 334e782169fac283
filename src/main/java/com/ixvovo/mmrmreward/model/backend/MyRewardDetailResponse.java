package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the My Reward Detail API; no data when the backend sent none.
 */
public class MyRewardDetailResponse extends BaseResponse<MyRewardDetailBean> {

    @Override
    public MyRewardDetailBean getData() {
        return results;
    }
}
