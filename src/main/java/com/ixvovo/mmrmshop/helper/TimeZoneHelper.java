package com.ixvovo.mmrmshop.helper;

import android.content.Context;
import android.provider.Settings;

import java.util.TimeZone;

/**
 * The device's time zone setting.
 */
public class TimeZoneHelper {

    /**
     * Whether the device takes its time zone from the network ("automatic time zone").
     */
    public static boolean isTimeZoneAuto(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }

    /**
     * The device's time zone id, e.g. "Asia/Taipei".
     */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
