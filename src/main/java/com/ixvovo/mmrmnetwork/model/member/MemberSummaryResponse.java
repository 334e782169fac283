/*
 * Reads the Member Summary answer, whose results hold the level, point and coupon summaries.
 * getData and each summary getter substitute a new empty bean for a missing value, so callers can
 * chain getters without null checks.
 */
package com.ixvovo.mmrmnetwork.model.member;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Member Summary API: the member's level, points and coupons at a glance.
 */
public class MemberSummaryResponse extends BaseResponse<MemberSummaryResponse.Results> {

    @Override
    public Results getData() {
        // A missing results object yields an empty Results whose getters then return empty
        // summaries.
        return results == null ? new Results() : results;
    }

    public static class Results {
        private LevelSummaryBean level_summary;
        private PointSummaryBean point_summary;
        private CouponSummaryBean coupon_summary;

        public LevelSummaryBean getLevel_summary() {
            return level_summary == null ? new LevelSummaryBean() : level_summary;
        }

        public PointSummaryBean getPoint_summary() {
            return point_summary == null ? new PointSummaryBean() : point_summary;
        }

        public CouponSummaryBean getCoupon_summary() {
            return coupon_summary == null ? new CouponSummaryBean() : coupon_summary;
        }
    }
}
