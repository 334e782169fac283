package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search Coupon Activity API: one page of activity ids, the offset of the next page
 * and the server's time.
 */
public class SearchCouponActivityResponse extends BaseResponse<SearchCouponActivityResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    /**
     * The offset of the next page; not above the request's offset when this page is the last.
     */
    public int getNext() {
        return getData().next;
    }

    public boolean isEmpty() {
        return getData().getCoupon_activity_ids().isEmpty();
    }

    public static class Results {
        private List<Integer> coupon_activity_ids;
        private int next;
        private String system_datetime;

        public List<Integer> getCoupon_activity_ids() {
            return coupon_activity_ids == null ? new ArrayList<>() : coupon_activity_ids;
        }

        public String getSystem_datetime() {
            return system_datetime == null ? "" : system_datetime;
        }
    }
}
