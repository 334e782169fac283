package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Get Program List API: the programs of one category.
 */
public class SubscriptionGetProgramListBody extends BaseParameterBody<SubscriptionGetProgramListBody.Params> {
    public SubscriptionGetProgramListBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int category_id;

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }
    }
}
