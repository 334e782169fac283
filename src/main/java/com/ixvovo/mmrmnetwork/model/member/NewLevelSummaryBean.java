package com.ixvovo.mmrmnetwork.model.member;

import java.util.ArrayList;
import java.util.List;

/**
 * A level the member can reach (upgrade) or keep (renewal), with the progress on each of its
 * requirements.
 */
public class NewLevelSummaryBean {
    private int level_id;
    private List<LevelSummaryProgressBean> progress;

    public int getLevel_id() {
        return level_id;
    }

    /**
     * One entry per requirement; empty when there is no such level.
     */
    public List<LevelSummaryProgressBean> getProgress() {
        return progress == null ? new ArrayList<>() : progress;
    }

    /**
     * The requirement the member is closest to meeting (the highest progress; the first of
     * equals), or an empty one when there are none.
     */
    public LevelSummaryProgressBean getTopProgress() {
        LevelSummaryProgressBean top = null;
        for (LevelSummaryProgressBean bean : getProgress()) {
            if (top == null || bean.getProgress() > top.getProgress()) {
                top = bean;
            }
        }
        return top == null ? new LevelSummaryProgressBean() : top;
    }
}
