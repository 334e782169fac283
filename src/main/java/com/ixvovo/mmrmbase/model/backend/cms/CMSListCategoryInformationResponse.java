/*
 * Gives callers the list of CMS categories from the API's answer.
 */
package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the CMS List Category Information API.
 */
public class CMSListCategoryInformationResponse extends BaseResponse<List<CMSCategoryInformationBean>> {

    @Override
    public List<CMSCategoryInformationBean> getData() {
        // A missing results list comes back as a new empty list, not null.
        return results == null ? new ArrayList<>() : results;
    }
}
