package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the CMS Search List Item API: the items of one type, optionally of some brands only.
 */
public class CMSSearchListItemBody extends BaseParameterBody<CMSSearchListItemBody.Params> {

    public CMSSearchListItemBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String type;
        private List<Integer> brand_ids;

        /**
         * The item type, e.g. "home_ad", "modal_ad", "faq" or "news".
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setBrand_ids(List<Integer> brand_ids) {
            this.brand_ids = brand_ids;
        }
    }
}
