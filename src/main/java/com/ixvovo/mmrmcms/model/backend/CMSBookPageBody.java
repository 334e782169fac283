package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the CMS Book Page API: one page of a book.
 */
public class CMSBookPageBody extends BaseParameterBody<CMSBookPageBody.Params> {

    public CMSBookPageBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int page_id;

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }
    }
}
