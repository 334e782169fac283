package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get Activity Category API: every subscription category.
 */
public class SubscriptionGetActivityCategoryBody extends BaseParameterBody<Object> {
    public SubscriptionGetActivityCategoryBody() {
        setRequestParameter(new Object());
    }
}
