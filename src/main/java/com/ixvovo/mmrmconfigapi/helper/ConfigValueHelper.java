package com.ixvovo.mmrmconfigapi.helper;

import java.util.Map;

/**
 * Reads the app version keys out of a Brief Config answer.
 */
public class ConfigValueHelper {
    private final Map<String, String> values;

    public ConfigValueHelper(Map<String, String> values) {
        this.values = values;
    }

    /**
     * The newest Android app version on the store (key android_app_latest_version), or null when
     * the answer lacks it.
     */
    public String getLatestVersion() {
        return values.get("android_app_latest_version");
    }

    /**
     * The store link of the Android app (key android_app_url), or null when the answer lacks it.
     */
    public String getAppUrl() {
        return values.get("android_app_url");
    }
}
