/*
 * Builds the request for the signed-in member's progress on the given missions. The member access
 * token is attached when the body is constructed.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the My Mission Information API: the signed-in member's progress on some missions.
 */
public class MyMissionInformationBody extends BaseParameterBody<MyMissionInformationBody.Params> {

    public MyMissionInformationBody(Params params) {
        setRequestParameter(params);
        // The token is read at construction, so the body should be built after sign-in.
        setMemberAccessToken(MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));
    }

    public static class Params {
        private List<Integer> mission_ids;

        public Params(List<Integer> mission_ids) {
            this.mission_ids = mission_ids;
        }
    }
}
