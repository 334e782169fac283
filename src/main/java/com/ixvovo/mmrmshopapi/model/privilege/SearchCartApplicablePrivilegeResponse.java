/*
 * Reads the privilege search answer, whose results are a plain list, and getData substitutes an
 * empty list when there are none.
 */
package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the applicable privilege search.
 */
public class SearchCartApplicablePrivilegeResponse extends BaseResponse<List<ApplicablePrivilegeBean>> {
    @Override
    public List<ApplicablePrivilegeBean> getData() {
        // Gives a new empty list each time results is null. Otherwise it returns the stored list,
        // not a copy.
        return results == null ? new ArrayList<>() : results;
    }
}
