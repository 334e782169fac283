package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the CMS Book API: the book.
 */
public class CMSBookResponse extends BaseResponse<BookBean> {

    @Override
    public BookBean getData() {
        return results == null ? new BookBean() : results;
    }
}
