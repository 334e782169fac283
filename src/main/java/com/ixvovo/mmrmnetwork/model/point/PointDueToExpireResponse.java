package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Point Due To Expire API: how many of the points expire next, and when.
 */
public class PointDueToExpireResponse extends BaseResponse<PointDueToExpireResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public static class Results {
        private int point_id;
        private String amount;
        private String expired_datetime;

        public int getPoint_id() {
            return point_id;
        }

        /**
         * The amount that expires, as text.
         */
        public String getAmount() {
            return amount == null ? "" : amount;
        }

        /**
         * When the amount expires, in the backend's datetime format; empty when nothing expires.
         */
        public String getExpired_datetime() {
            return expired_datetime == null ? "" : expired_datetime;
        }
    }
}
