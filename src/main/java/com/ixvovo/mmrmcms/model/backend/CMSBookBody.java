package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the CMS Book API: one book with its chapters and pages.
 */
public class CMSBookBody extends BaseParameterBody<CMSBookBody.Params> {

    public CMSBookBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int book_id;

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }
    }
}
