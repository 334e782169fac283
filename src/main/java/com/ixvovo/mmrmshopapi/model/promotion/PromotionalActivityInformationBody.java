/*
 * Builds the request for one promotion of a brand. Unlike the cart requests, its constructor sets
 * only the parameters and passes no member access token.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of one promotion of a brand; with_detail adds its details.
 */
public class PromotionalActivityInformationBody extends BaseParameterBody<PromotionalActivityInformationBody.Params> {
    /**
     * setMemberAccessToken is never called here, so the base body holds whatever token default it
     * has.
     */
    public PromotionalActivityInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int brand_id;
        private int promotional_activity_id;
        /**
         * When this is false, the answer may lack the details the flag asks for.
         */
        private boolean with_detail;

        public Params(int brandId, int promotionalActivityId, boolean withDetail) {
            this.brand_id = brandId;
            this.promotional_activity_id = promotionalActivityId;
            this.with_detail = withDetail;
        }
    }
}
