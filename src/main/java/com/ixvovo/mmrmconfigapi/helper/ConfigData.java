package com.ixvovo.mmrmconfigapi.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Loaded config values by key, with getters for the keys the app reads. A key that was not
 * loaded gives an empty string.
 */
public class ConfigData {
    private final Map<String, String> values;

    public ConfigData(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public String getAndroidAppUrl() {
        return getValue("android_app_url");
    }

    public String getIosAppUrl() {
        return getValue("ios_app_url");
    }

    public String getCustomerServicePhone() {
        return getValue("customer_service_phone");
    }

    public String getFeedbackEmailAddress() {
        return getValue("feedback_email_address");
    }

    public String getFeedbackEmailSubject() {
        return getValue("feedback_email_subject");
    }
}
