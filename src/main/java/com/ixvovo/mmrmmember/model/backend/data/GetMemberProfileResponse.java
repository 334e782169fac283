/*
 * Unwraps the member profile from the answer's results, and falls back to an empty profile.
 */
package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * Answer of the member profile API: the member's profile fields.
 */
public class GetMemberProfileResponse extends BaseResponse<GetMemberProfileResponse.Results> {

    @Override
    public MemberProfileDataBean getData() {
        // A missing results object or a missing member_profile inside it gives a new empty bean,
        // so callers need no null checks.
        return results == null || results.member_profile == null ? new MemberProfileDataBean() : results.member_profile;
    }

    public static class Results {
        private MemberProfileDataBean member_profile;
    }
}
