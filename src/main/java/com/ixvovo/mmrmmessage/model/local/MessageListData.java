/*
 * Holds one inbox message in the form the message list shows it, filled either from a backend
 * inbox message or from a notification message. Both constructors copy fields through the setters.
 * The text getters turn null into an empty string and the link-block getter turns null into a
 * fresh LinkBlockBean, so callers never get null from them. A message counts as read unless
 * setRead(false) is called, and its datetime text is parsed only when getDatetimeLong asks for it.
 */
package com.ixvovo.mmrmmessage.model.local;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.model.backend.cms.MessageInboxBean;
import com.ixvovo.mmrmmessage.model.local.backend.NotificationMessageInboxBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import settings.AppSettings;

public class MessageListData {
    private int id;
    private int brandId;
    private String messageTitle;
    private String messageSubtitle;
    private String messageImageUrl;
    private LinkBlockBean messageLinkBlock;
    private String messageSummary;
    private String datetime;

    /**
     * Messages start as read; only setRead changes this.
     */
    private boolean isRead = true;

    public MessageListData() {
    }

    /**
     * Copies every field this class keeps from a backend message, including the image URL taken
     * from its feature image. The datetime is kept as raw text and parsed later by
     * getDatetimeLong.
     */
    public MessageListData(MessageInboxBean backendMessage) {
        this();
        setId(backendMessage.getId());
        setBrandId(backendMessage.getBrand_id());
        setMessageTitle(backendMessage.getTitle());
        setMessageSubtitle(backendMessage.getSub_title());
        setMessageImageUrl(backendMessage.getFeature_image().getUrl());
        setMessageLinkBlock(backendMessage.getLink_block());
        setMessageSummary(backendMessage.getSummary());
        datetime = backendMessage.getDatetime();
    }

    /**
     * Notification messages give no brand, image or summary here, so brandId stays 0 and
     * getMessageImageUrl and getMessageSummary return empty strings.
     */
    public MessageListData(NotificationMessageInboxBean notificationMessage) {
        this();
        setId(notificationMessage.getId());
        setMessageTitle(notificationMessage.getTitle());
        setMessageSubtitle(notificationMessage.getSub_title());
        setMessageLinkBlock(notificationMessage.getLink_block());
        datetime = notificationMessage.getDatetime();
    }

    public int getBrandId() {
        return brandId;
    }

    /**
     * Parses the stored datetime text with the pattern held in the g_datetime string resource and
     * returns epoch milliseconds; text that does not match the pattern gives 0L.
     */
    public long getDatetimeLong() {
        SimpleDateFormat format = new SimpleDateFormat(BaseMyApplication.getContext().getString(AppSettings.getInstance().getStringId("g_datetime")));
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(datetime));
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public int getId() {
        return id;
    }

    public String getMessageImageUrl() {
        if (messageImageUrl == null) {
            return "";
        } else {
            return messageImageUrl;
        }
    }

    /**
     * A missing block yields a new LinkBlockBean on each call; it is not stored, so changes made
     * to it are lost.
     */
    public LinkBlockBean getMessageLinkBlock() {
        if(messageLinkBlock == null) {
            return new LinkBlockBean();
        } else {
            return messageLinkBlock;
        }
    }

    public String getMessageSubtitle() {
        if (messageSubtitle == null) {
            return "";
        } else {
            return messageSubtitle;
        }
    }

    public String getMessageSummary() {
        if (messageSummary == null) {
            return "";
        } else {
            return messageSummary;
        }
    }

    public String getMessageTitle() {
        if (messageTitle == null) {
            return "";
        } else {
            return messageTitle;
        }
    }

    /**
     * True when the link block has at least one link; with no block set, it checks a fresh
     * LinkBlockBean instead.
     */
    public boolean isIndicatorVisible() {
        return !getMessageLinkBlock().getLinks().isEmpty();
    }

    public boolean isRead() {
        return isRead;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageImageUrl(String messageImageUrl) {
        this.messageImageUrl = messageImageUrl;
    }

    public void setMessageLinkBlock(LinkBlockBean messageLinkBlock) {
        this.messageLinkBlock = messageLinkBlock;
    }

    public void setMessageSubtitle(String messageSubtitle) {
        this.messageSubtitle = messageSubtitle;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
