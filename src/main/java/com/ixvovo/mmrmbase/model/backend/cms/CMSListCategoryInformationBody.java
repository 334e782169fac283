package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the CMS List Category Information API: every CMS category.
 */
public class CMSListCategoryInformationBody extends BaseParameterBody<CMSListCategoryInformationBody.Params> {

    public CMSListCategoryInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
    }
}
