package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * Request to save profile fields: only the fields it carries are changed.
 */
public class UpdateMemberProfileBody extends MemberBody<UpdateMemberProfileBody.Params> {

    public UpdateMemberProfileBody(Params params) {
        super(params);
    }

    public static class Params {
        private MemberProfileDataBean member_profile;

        public void setMember_profile(MemberProfileDataBean member_profile) {
            this.member_profile = member_profile;
        }
    }
}
