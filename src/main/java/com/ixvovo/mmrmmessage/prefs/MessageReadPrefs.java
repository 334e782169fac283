/*
 * Keeps, for each logged-in member, the time each message was read. All read times live in one
 * JSON string under the key member_message_read, shaped as member number to message id to time.
 * That string sits in a private preferences file whose name comes from AppSettings. Both methods
 * parse the whole map with Gson, and saving writes the whole map back.
 */
package com.ixvovo.mmrmmessage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.helper.MemberHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import settings.AppSettings;

public class MessageReadPrefs {
    /**
     * Returns 0L when no member is logged in, nothing is stored, or this member has no entry for
     * the message; otherwise it returns the stored time.
     */
    public static Long getReadTime(Context context, String messageId) {
        String memberNo = MemberHelper.getMemberNo(context);
        if (TextUtils.isEmpty(memberNo)) {
            return 0L;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Map<String, Long>>>(){}.getType();
            Map<String, Map<String, Long>> memberMap = gson.fromJson(prefs.getString("member_message_read", ""), type);

            // A null parse result, as when no JSON has been saved yet, means nothing has been
            // read.
            if (memberMap == null) {
                return 0L;
            } else {
                Map<String, Long> messageMap = memberMap.get(memberNo);

                if (messageMap == null || !messageMap.containsKey(messageId)) {
                    return 0L;
                } else {
                    return messageMap.get(messageId);
                }
            }
        }
    }

    private static String getPrefsName() {
        return AppSettings.getInstance().getName("message_prefs");
    }

    /**
     * Does nothing without a member number. Saving the same message again replaces the earlier
     * time, and apply() writes the updated JSON asynchronously.
     */
    public static void saveReadTime(Context context, String messageId, Long readTime) {
        String memberNo = MemberHelper.getMemberNo(context);
        if (TextUtils.isEmpty(memberNo)) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Map<String, Long>>>(){}.getType();
        Map<String, Map<String, Long>> memberMap = gson.fromJson(prefs.getString("member_message_read", ""), type);

        if (memberMap == null) {
            memberMap = new HashMap<>();
        }

        Map<String, Long> messageMap;

        // If the member's key exists but maps to null, no time is recorded and the map is written
        // back unchanged.
        if (memberMap.containsKey(memberNo)) {
            messageMap = memberMap.get(memberNo);
            if (messageMap != null) {
                messageMap.put(messageId, readTime);
                memberMap.put(memberNo, messageMap);
            }
        } else {
            messageMap = new HashMap<>();
            messageMap.put(messageId, readTime);
            memberMap.put(memberNo, messageMap);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("member_message_read", gson.toJson(memberMap));
        editor.apply();
    }
}
