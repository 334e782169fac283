package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a CMS book: its cover image, meta entries, HTML content, link blocks and the link
 * block offered at its bottom.
 */
public class PageBean {
    private int page_id;
    private int brand_id;
    private String title;
    private FeatureImage feature_image;
    private List<KeyValueBean> meta;
    private String content;
    private List<LinkBlockBean> link_blocks;
    private LinkBlockBean bottom_link_block;

    public int getPage_id() {
        return page_id;
    }

    /**
     * The brand the page belongs to.
     */
    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * The page's picture, shown as its cover.
     */
    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    /**
     * The page body as HTML; empty for none.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public List<LinkBlockBean> getLink_blocks() {
        return link_blocks == null ? new ArrayList<>() : link_blocks;
    }

    public LinkBlockBean getBottom_link_block() {
        return bottom_link_block == null ? new LinkBlockBean() : bottom_link_block;
    }
}
