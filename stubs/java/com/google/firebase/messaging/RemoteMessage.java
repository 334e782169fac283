/*
 * Stand-in for Google's Firebase Cloud Messaging SDK (RemoteMessage), which is not served on
 * Maven Central: a data message, made from the extras of the intent that delivers it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    /**
     * A message whose data are the bundle's string values.
     */
    public RemoteMessage(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification payload; the stand-in delivers data messages only, so there is none.
     */
    public Object getNotification() {
        return null;
    }
}
