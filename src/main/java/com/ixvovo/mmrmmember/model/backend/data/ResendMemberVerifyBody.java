package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request to send the code of the pending mobile change again.
 */
public class ResendMemberVerifyBody extends MemberBody<Object> {
}
