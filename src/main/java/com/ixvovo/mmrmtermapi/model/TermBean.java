package com.ixvovo.mmrmtermapi.model;

/**
 * One term (terms of service, privacy policy, ...) in one version: its id, title and HTML content.
 */
public class TermBean {
    private int id;
    private String title;
    private String content;
    private String version;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * The term's version, e.g. "1.2"; a newer version must be read again.
     */
    public String getVersion() {
        return version == null ? "" : version;
    }
}
