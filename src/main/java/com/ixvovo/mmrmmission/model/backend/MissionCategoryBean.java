package com.ixvovo.mmrmmission.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * One mission category: its id, title and the ids of its missions in display order.
 */
public class MissionCategoryBean {
    private int id;
    private String title;
    private List<Integer> mission_ids;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<Integer> getMission_ids() {
        return mission_ids == null ? new ArrayList<>() : mission_ids;
    }
}
