package com.ixvovo.mmrmnetwork.model.member;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * The member's progress on one requirement of a level.
 */
public class LevelSummaryProgressBean {
    private String type;
    private String amount;
    private String requirement;
    private double progress;

    /**
     * The kind of requirement: "amount" (spending), "frequency" (visits) or "single" (one
     * purchase).
     */
    public String getType() {
        return type == null ? "" : type;
    }

    /**
     * What the member has reached so far, as text.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }

    /**
     * What the requirement asks for, as text.
     */
    public String getRequirement() {
        return requirement == null ? "" : requirement;
    }

    /**
     * Amount over requirement; 1 or more means the requirement is met.
     */
    public double getProgress() {
        return progress;
    }

    /**
     * The amount as a whole number; 0 when it is not a number.
     */
    public int getNumericAmount() {
        return toNumber(getAmount());
    }

    /**
     * The requirement as a whole number; 0 when it is not a number.
     */
    public int getNumericRequirement() {
        return toNumber(getRequirement());
    }

    /**
     * Reads the leading number in the default locale's format (so "1,200" is 1200) and drops
     * any fraction.
     */
    private static int toNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Number number = NumberFormat.getInstance().parse(text, new ParsePosition(0));
        return number == null ? 0 : number.intValue();
    }
}
