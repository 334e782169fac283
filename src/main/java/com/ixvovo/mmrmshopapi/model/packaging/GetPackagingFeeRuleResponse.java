/*
 * Reads the packaging-rule answer. getData unwraps the Results wrapper and returns its rule list
 * directly, so callers never handle the wrapper.
 */
package com.ixvovo.mmrmshopapi.model.packaging;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the packaging rules: each rule's id, name and fee.
 */
public class GetPackagingFeeRuleResponse extends BaseResponse<GetPackagingFeeRuleResponse.Results> {

    @Override
    public List<PackagingFeeRuleBean> getData() {
        // When results is null, a new empty list is returned. Otherwise the stored list is
        // returned itself, so changing it changes the response.
        return results == null ? new ArrayList<>() : results.packaging_fee_rules;
    }

    public static class Results {
        /**
         * Starts as an empty list, so a Results built without rules still yields an empty list.
         */
        private List<PackagingFeeRuleBean> packaging_fee_rules = new ArrayList<>();
    }

    public static class PackagingFeeRuleBean {
        private int packaging_fee_rule_id;
        private String name;
        private int fee;

        public int getPackaging_fee_rule_id() {
            return packaging_fee_rule_id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public int getFee() {
            return fee;
        }
    }
}
