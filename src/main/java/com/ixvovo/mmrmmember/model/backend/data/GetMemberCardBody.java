package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request of the logged-in member's card codes.
 */
public class GetMemberCardBody extends MemberBody<Object> {
}
