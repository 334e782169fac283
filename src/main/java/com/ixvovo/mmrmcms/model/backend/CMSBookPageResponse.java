package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the CMS Book Page API: the page.
 */
public class CMSBookPageResponse extends BaseResponse<PageBean> {

    @Override
    public PageBean getData() {
        return results == null ? new PageBean() : results;
    }
}
