package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request of the logged-in member's profile.
 */
public class GetMemberProfileBody extends MemberBody<Object> {
}
