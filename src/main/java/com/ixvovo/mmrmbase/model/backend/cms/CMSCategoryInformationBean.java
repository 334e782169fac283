package com.ixvovo.mmrmbase.model.backend.cms;

/**
 * One CMS category: its id, the item type it groups, and its title.
 */
public class CMSCategoryInformationBean {
    private int id;
    private String type;
    private String title;

    public int getId() {
        return id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
