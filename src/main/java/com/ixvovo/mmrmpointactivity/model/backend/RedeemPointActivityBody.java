package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Redeem Point Activity API: the member takes the activity's points, with the
 * redeem code when the activity asks for one.
 */
public class RedeemPointActivityBody extends BaseParameterBody<RedeemPointActivityBody.Params> {

    public RedeemPointActivityBody(Params params, String accessToken) {
        setRequestParameter(params);
        setMemberAccessToken(accessToken);
    }

    public static class Params {
        private int point_activity_id;
        private String redeem_code;

        public void setPoint_activity_id(int point_activity_id) {
            this.point_activity_id = point_activity_id;
        }

        public void setRedeem_code(String redeem_code) {
            this.redeem_code = redeem_code;
        }
    }
}
