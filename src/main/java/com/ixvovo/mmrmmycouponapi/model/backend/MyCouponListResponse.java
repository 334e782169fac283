package com.ixvovo.mmrmmycouponapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the My Coupon List API: one page of the member's coupons and the offset of the next
 * page.
 */
public class MyCouponListResponse extends BaseResponse<MyCouponListResponse.Results> {

    @Override
    public List<MyCouponListBean> getData() {
        return results == null || results.my_coupons == null ? new ArrayList<>() : results.my_coupons;
    }

    /**
     * The offset of the next page; not above the request's offset when this page is the last.
     */
    public int getNext() {
        return results == null ? 0 : results.next;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    public static class Results {
        private List<MyCouponListBean> my_coupons;
        private int next;
    }
}
