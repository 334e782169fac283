/*
 * Wraps one packaging choice as an id, name, fee and description, built either from raw values or
 * from a server fee rule. Equality and hashing use the id, name and fee, so two instances built
 * from the same rule compare equal.
 */
package com.ixvovo.mmrmshop.model.local;

import android.content.Context;

import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRuleResponse;

import java.util.Objects;

/**
 * A packaging choice at checkout: its rule (null for "no packaging"), name, fee and fee text.
 */
public class ShopPackagingRuleData {
    /**
     * An Integer rather than an int so a choice can have no rule id; equals compares it with
     * Objects.equals, so two null ids match.
     */
    private Integer id;
    private String ruleName;
    private int ruleFee;
    private String description;

    public ShopPackagingRuleData(Integer id, String ruleName, int ruleFee, String description) {
        this.id = id;
        this.ruleName = ruleName;
        this.ruleFee = ruleFee;
        this.description = description;
    }

    /**
     * Copies the id, name and fee from the server rule and sets the description to an empty
     * string.
     */
    public ShopPackagingRuleData(Context context, GetPackagingFeeRuleResponse.PackagingFeeRuleBean rule) {
        this(rule.getPackaging_fee_rule_id(), rule.getName(), rule.getFee(), "");
    }

    public Integer getId() {
        return id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public int getRuleFee() {
        return ruleFee;
    }

    /**
     * The description is left out, so choices that differ only in fee text are equal; hashCode
     * hashes the same three fields to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShopPackagingRuleData)) {
            return false;
        }
        ShopPackagingRuleData other = (ShopPackagingRuleData) o;
        return Objects.equals(id, other.id) && Objects.equals(ruleName, other.ruleName) && ruleFee == other.ruleFee;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, ruleName, ruleFee);
    }
}
