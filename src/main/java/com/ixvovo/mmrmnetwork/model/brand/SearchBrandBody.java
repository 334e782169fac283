package com.ixvovo.mmrmnetwork.model.brand;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Search Brand API. It takes no criteria, so every brand is found.
 */
public class SearchBrandBody extends BaseParameterBody<SearchBrandBody.Params> {

    public SearchBrandBody() {
        setRequestParameter(new Params());
    }

    /**
     * The search criteria: none.
     */
    public static class Params {
    }
}
