/*
 * Maps between the one-letter gender codes M, F and S and their labels from app string resources,
 * in both directions, returning an empty string for any input not in the map, including null.
 */
package com.ixvovo.mmrmmember.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import settings.AppSettings;

public class GenderHelper {

    /**
     * getGenderFromAbbr
     *
     * @param abbr    M, F or S
     * @return the gender text, or an empty string
     */
    public static String getGenderFromAbbr(Context context, String abbr) {

        // The map is rebuilt on each call, so labels follow the current string resources.
        Map<String, String> matMap = new HashMap<>();
        matMap.put("M", context.getString(AppSettings.getInstance().getStringResId("membergender_male")));
        matMap.put("F", context.getString(AppSettings.getInstance().getStringResId("membergender_female")));
        matMap.put("S", context.getString(AppSettings.getInstance().getStringResId("membergender_secret")));

        if (matMap.get(abbr) != null) {
            return matMap.get(abbr);
        } else {
            return "";
        }

    }

    public static String getAbbrFromGender(Context context, String genderStr) {

        Map<String, String> matMap = new HashMap<>();
        // Reverse lookup needs an exact label match; if two labels had the same text, the later
        // put, "S", would win.
        matMap.put(context.getString(AppSettings.getInstance().getStringResId("membergender_male")), "M");
        matMap.put(context.getString(AppSettings.getInstance().getStringResId("membergender_female")), "F");
        matMap.put(context.getString(AppSettings.getInstance().getStringResId("membergender_secret")), "S");

        if (matMap.get(genderStr) != null) {
            return matMap.get(genderStr);
        } else {
            return "";
        }

    }

}
