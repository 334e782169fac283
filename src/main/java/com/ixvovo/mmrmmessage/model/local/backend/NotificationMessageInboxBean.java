package com.ixvovo.mmrmmessage.model.local.backend;

import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

/**
 * One notification message sent to the member: its texts, sending time and the link block it
 * opens.
 */
public class NotificationMessageInboxBean {
    private int id;
    private String title;
    private String sub_title;
    private LinkBlockBean link_block;
    private String datetime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public LinkBlockBean getLink_block() {
        return link_block;
    }

    public String getDatetime() {
        return datetime;
    }
}
