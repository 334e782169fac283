/*
 * Holds one task's progress for the member. The backend sends the counts as text, and the numeric
 * getters turn that text into int values.
 */
package com.ixvovo.mmrmmission.model.backend;

import app.util.text.FormatUtils;

/**
 * The member's progress in one task: the completions and the accumulated amount.
 */
public class MyMissionTaskProgressBean {
    private int task_id;
    private String complete_count;
    private String progress_amount;

    public int getTask_id() {
        return task_id;
    }

    public String getComplete_count() {
        return complete_count == null ? "" : complete_count;
    }

    public String getProgress_amount() {
        return progress_amount == null ? "" : progress_amount;
    }

    /**
     * Parses the count through FormatUtils.parseNumber, starting from the getter's null-safe text.
     */
    public int getCompleteCountNumeric() {
        return FormatUtils.parseNumber(getComplete_count());
    }

    /**
     * Parsed the same way as the count.
     */
    public int getProgressAmountNumeric() {
        return FormatUtils.parseNumber(getProgress_amount());
    }
}
