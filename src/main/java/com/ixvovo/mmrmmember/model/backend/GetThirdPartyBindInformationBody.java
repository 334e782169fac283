package com.ixvovo.mmrmmember.model.backend;

import com.ixvovo.mmrmmember.model.backend.data.MemberBody;

/**
 * Request of the third-party account sources bound to the logged-in member.
 */
public class GetThirdPartyBindInformationBody extends MemberBody<Object> {
}
