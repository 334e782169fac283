package com.ixvovo.mmrmnetwork.model.level;

/**
 * One membership level's information.
 */
public class LevelInformationBean {
    private int level_id;
    private String title;
    private boolean hide_end_datetime;

    public int getLevel_id() {
        return level_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Whether the level's end date is kept from the member.
     */
    public boolean isHide_end_datetime() {
        return hide_end_datetime;
    }
}
