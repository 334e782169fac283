package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

import java.util.Map;

/**
 * Request of the registration, or of its check: the new member's profile fields.
 */
public class RegisterBody extends BaseParameterBody<Map<String, Object>> {

    public RegisterBody(MemberProfileDataBean profile) {
        setRequestParameter(profile.getMemberProfileMap());
    }
}
