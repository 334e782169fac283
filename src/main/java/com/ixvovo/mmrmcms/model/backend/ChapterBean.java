package com.ixvovo.mmrmcms.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of a CMS book: its title and its pages in reading order.
 */
public class ChapterBean {
    private String title;
    private List<PageBean> pages;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<PageBean> getPages() {
        return pages == null ? new ArrayList<>() : pages;
    }
}
