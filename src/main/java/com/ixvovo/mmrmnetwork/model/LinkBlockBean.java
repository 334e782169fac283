package com.ixvovo.mmrmnetwork.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of links, e.g. the buttons under a CMS page or the target of an ad.
 */
public class LinkBlockBean {
    private String title;
    private List<LinkBean> links;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<LinkBean> getLinks() {
        return links == null ? new ArrayList<>() : links;
    }
}
