package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the My Reward List API: one page of the signed-in member's rewards, the refunded
 * ones ("refund") or the others ("not_refund").
 */
public class MyRewardListBody extends BaseParameterBody<MyRewardListBody.Params> {

    public MyRewardListBody(Params params) {
        setRequestParameter(params);
        setMemberAccessToken(MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));
    }

    public static class Params {
        private int offset;
        private String list_type;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setListType(String listType) {
            this.list_type = listType;
        }
    }
}
