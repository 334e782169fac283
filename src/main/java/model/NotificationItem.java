package model;

import android.text.TextUtils;

/**
 * One shown push notification as the debug tools record it: its title, text, link and alternate
 * link (the message's image).
 */
public class NotificationItem {
    private final String title;
    private final String body;
    private final String link;
    private final String alternateLink;

    public NotificationItem(String title, String body, String link, String alternateLink) {
        this.title = title;
        this.body = body;
        this.link = link;
        this.alternateLink = alternateLink;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public String getAlternateLink() {
        return alternateLink;
    }

    public boolean hasLink() {
        return !TextUtils.isEmpty(link);
    }

    public boolean hasAlternateLink() {
        return !TextUtils.isEmpty(alternateLink);
    }
}
