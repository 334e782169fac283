/*
 * Holds the packaging rules a checkout can offer and the one picked, as plain mutable state that
 * callers read and replace through the getters and setters.
 */
package com.ixvovo.mmrmshop.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The packaging choices a checkout offers, and the one chosen.
 */
public class ShopCheckoutPackagingData {
    private List<ShopPackagingRuleData> ruleBeanList = new ArrayList<>();
    /**
     * Null until a rule is set; the setter accepts any rule, including one that is not in
     * ruleBeanList.
     */
    private ShopPackagingRuleData selectedRule;

    public List<ShopPackagingRuleData> getRuleBeanList() {
        return ruleBeanList;
    }

    public void setRuleBeanList(List<ShopPackagingRuleData> ruleBeanList) {
        this.ruleBeanList = ruleBeanList;
    }

    public ShopPackagingRuleData getSelectedRule() {
        return selectedRule;
    }

    public void setSelectedRule(ShopPackagingRuleData selectedRule) {
        this.selectedRule = selectedRule;
    }
}
