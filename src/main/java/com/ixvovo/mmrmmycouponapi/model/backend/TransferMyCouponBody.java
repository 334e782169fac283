package com.ixvovo.mmrmmycouponapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Transfer My Coupon API: gives one of the member's coupons to the member with the
 * given account.
 */
public class TransferMyCouponBody extends BaseParameterBody<TransferMyCouponBody.Params> {

    public TransferMyCouponBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int my_coupon_id;
        private String account;

        public void setMy_coupon_id(int my_coupon_id) {
            this.my_coupon_id = my_coupon_id;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
