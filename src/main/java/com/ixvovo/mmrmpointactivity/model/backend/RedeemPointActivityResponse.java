/*
 * Wraps the answer of the redeem call so that getData never returns null, even when the backend
 * sends no results.
 */
package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Redeem Point Activity API.
 */
public class RedeemPointActivityResponse extends BaseResponse<PointActivityRedeemResultBean> {

    @Override
    public PointActivityRedeemResultBean getData() {
        // A missing result becomes a new empty bean on each call, so callers can read its fields
        // without a null check.
        return results == null ? new PointActivityRedeemResultBean() : results;
    }
}
