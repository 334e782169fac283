package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Brief Coupon Activity Type API. It takes no criteria: the redeem types of every
 * listed coupon activity are answered.
 */
public class BriefCouponActivityBody extends BaseParameterBody<BriefCouponActivityBody.Params> {

    public BriefCouponActivityBody() {
        setRequestParameter(new Params());
    }

    /**
     * The criteria: none.
     */
    public static class Params {
    }
}
