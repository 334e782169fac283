package com.ixvovo.mmrmnetwork.model;

/**
 * One link of a link block: what is shown for it (title, subtitle, image) and where it leads.
 * For type "hyperlink" the hyperlink_* fields say which URL to open and how.
 */
public class LinkBean {
    private String type;
    private Integer link_id;
    private String title;
    private String sub_title;
    private FeatureImage feature_image;
    private String hyperlink_url;
    private String hyperlink_open_type;
    private boolean hyperlink_open_with_password;
    private String hyperlink_alert;
    private boolean hyperlink_with_parameters;

    /**
     * The kind of link, e.g. "hyperlink".
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The id of the linked item, or null when the link names none.
     */
    public Integer getLink_id() {
        return link_id;
    }

    public void setLink_id(Integer link_id) {
        this.link_id = link_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSub_title() {
        return sub_title == null ? "" : sub_title;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public String getHyperlink_url() {
        return hyperlink_url == null ? "" : hyperlink_url;
    }

    public void setHyperlink_url(String hyperlink_url) {
        this.hyperlink_url = hyperlink_url;
    }

    /**
     * Where the URL is opened, e.g. inside the app or in the browser.
     */
    public String getHyperlink_open_type() {
        return hyperlink_open_type == null ? "" : hyperlink_open_type;
    }

    public void setHyperlink_open_type(String hyperlink_open_type) {
        this.hyperlink_open_type = hyperlink_open_type;
    }

    /**
     * Whether the member must enter the password before the URL opens.
     */
    public boolean isHyperlink_open_with_password() {
        return hyperlink_open_with_password;
    }

    public void setHyperlink_open_with_password(boolean hyperlink_open_with_password) {
        this.hyperlink_open_with_password = hyperlink_open_with_password;
    }

    /**
     * A message shown before the URL opens; empty for none.
     */
    public String getHyperlink_alert() {
        return hyperlink_alert == null ? "" : hyperlink_alert;
    }

    public void setHyperlink_alert(String hyperlink_alert) {
        this.hyperlink_alert = hyperlink_alert;
    }

    /**
     * Whether the member's parameters are added to the URL.
     */
    public boolean isHyperlink_with_parameters() {
        return hyperlink_with_parameters;
    }

    public void setHyperlink_with_parameters(boolean hyperlink_with_parameters) {
        this.hyperlink_with_parameters = hyperlink_with_parameters;
    }
}
