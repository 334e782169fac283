package com.ixvovo.mmrmnetwork.model.brand;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Brand Information API: the information of the given brands.
 */
public class BrandInformationBody extends BaseParameterBody<BrandInformationBody.Params> {

    public BrandInformationBody(List<Integer> brandIds) {
        setRequestParameter(new Params(brandIds));
    }

    public static class Params {
        private final List<Integer> brand_ids;

        public Params(List<Integer> brandIds) {
            this.brand_ids = brandIds;
        }
    }
}
