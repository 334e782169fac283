package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Point Due To Expire API: the member's points of one kind that expire soon.
 */
public class PointDueToExpireBody extends BaseParameterBody<PointDueToExpireBody.Params> {

    public PointDueToExpireBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private Integer point_id;

        public void setPoint_id(Integer point_id) {
            this.point_id = point_id;
        }
    }
}
