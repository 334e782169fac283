package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get My Program List API: the member's subscriptions.
 */
public class SubscriptionGetMyProgramListBody extends BaseParameterBody<Object> {
    public SubscriptionGetMyProgramListBody(String memberAccessToken) {
        setRequestParameter(new Object());
        setMemberAccessToken(memberAccessToken);
    }
}
