package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Brief Menu List API: the menus of the given brands.
 */
public class BriefMenuListBody extends BaseParameterBody<BriefMenuListBody.Params> {

    public BriefMenuListBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private final List<Integer> brand_ids;

        public Params(List<Integer> brandIds) {
            this.brand_ids = brandIds;
        }
    }
}
