package com.ixvovo.mmrmnetwork.model;

/**
 * An image the backend serves, given by its URL.
 */
public class FeatureImage {
    private String url;

    public String getUrl() {
        return url == null ? "" : url;
    }
}
