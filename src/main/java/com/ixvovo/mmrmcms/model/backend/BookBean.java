package com.ixvovo.mmrmcms.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS book: its title and its chapters in reading order. Screens pass it to each other as JSON.
 */
public class BookBean {
    private String title;
    private List<ChapterBean> chapters;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<ChapterBean> getChapters() {
        return chapters == null ? new ArrayList<>() : chapters;
    }
}
