package com.ixvovo.mmrmcms.model.local;

import com.ixvovo.mmrmcms.model.backend.PageBean;

/**
 * One row of a CMS book's page list: either a chapter header ({@link #TYPE_CHAPTER}) or a page
 * ({@link #TYPE_PAGE}) with its running page number.
 */
public class CMSListData {

    public static final int TYPE_CHAPTER = 10;
    public static final int TYPE_PAGE = 11;

    private final int itemType;
    private final String title;
    /**
     * -1 for a chapter header.
     */
    private final int pageId;
    private final String imageUrl;
    private int pageNumber;

    /**
     * A chapter header showing the chapter title.
     */
    public CMSListData(String chapterTitle) {
        itemType = TYPE_CHAPTER;
        title = chapterTitle;
        pageId = -1;
        imageUrl = "";
    }

    /**
     * A page row showing the page's title and cover.
     */
    public CMSListData(PageBean page) {
        itemType = TYPE_PAGE;
        title = page.getTitle();
        pageId = page.getPage_id();
        imageUrl = page.getFeature_image().getUrl();
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public int getPageId() {
        return pageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The page's number counted across the whole book, from 1; 0 when not numbered.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
