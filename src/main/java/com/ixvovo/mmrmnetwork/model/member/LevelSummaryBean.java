package com.ixvovo.mmrmnetwork.model.member;

/**
 * The member's level at a glance: the current level, the next level and the renewal of the
 * current one.
 */
public class LevelSummaryBean {
    private CurrentLevelSummaryBean current_level;
    private NewLevelSummaryBean next_level;
    private NewLevelSummaryBean renew_level;

    public CurrentLevelSummaryBean getCurrent_level() {
        return current_level == null ? new CurrentLevelSummaryBean() : current_level;
    }

    public NewLevelSummaryBean getNext_level() {
        return next_level == null ? new NewLevelSummaryBean() : next_level;
    }

    public NewLevelSummaryBean getRenew_level() {
        return renew_level == null ? new NewLevelSummaryBean() : renew_level;
    }
}
