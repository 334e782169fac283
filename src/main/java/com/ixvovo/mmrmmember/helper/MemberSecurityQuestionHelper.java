/*
 * Translates between the security-question codes sq01 to sq07 and their display text. Each text is
 * looked up by resource name through AppSettings and read from the given Context. Both methods
 * rebuild their map on every call, so the text follows the context's current resources, and both
 * return an empty string when nothing matches.
 */
package com.ixvovo.mmrmmember.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import settings.AppSettings;

public class MemberSecurityQuestionHelper {

    /**
     * Code to text: "sq03" returns the text of membersecurityquestion_sq03, while "sq08", null, or
     * a code whose text is empty gives "".
     */
    public static String getSecurityQuestionDisplayText(Context context, String securityQuestion) {
        Map<String, String> mapSecurityQuestionDisplayText = new HashMap<>();
        mapSecurityQuestionDisplayText.put("sq01", context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq01")));
        mapSecurityQuestionDisplayText.put("sq02", context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq02")));
        mapSecurityQuestionDisplayText.put("sq03", context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq03")));
        mapSecurityQuestionDisplayText.put("sq04", context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq04")));
        mapSecurityQuestionDisplayText.put("sq05", context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq05")));
        mapSecurityQuestionDisplayText.put("sq06", context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq06")));
        mapSecurityQuestionDisplayText.put("sq07", context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq07")));
        // The map is queried twice; the first lookup only guards against null or empty text.
        return !TextUtils.isEmpty(mapSecurityQuestionDisplayText.get(securityQuestion)) ? mapSecurityQuestionDisplayText.get(securityQuestion) : "";
    }

    /**
     * Text to code, the reverse of the method above; the text must match a resource value exactly,
     * including case and spacing.
     */
    public static String getSecurityQuestionEnum(Context context, String securityQuestion) {
        Map<String, String> mapSecurityQuestionText = new HashMap<>();
        // If two questions share the same text, the later put wins, so that text maps to the
        // higher code.
        mapSecurityQuestionText.put(context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq01")), "sq01");
        mapSecurityQuestionText.put(context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq02")), "sq02");
        mapSecurityQuestionText.put(context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq03")), "sq03");
        mapSecurityQuestionText.put(context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq04")), "sq04");
        mapSecurityQuestionText.put(context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq05")), "sq05");
        mapSecurityQuestionText.put(context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq06")), "sq06");
        mapSecurityQuestionText.put(context.getString(AppSettings.getInstance().getResourceId("membersecurityquestion_sq07")), "sq07");
        return !TextUtils.isEmpty(mapSecurityQuestionText.get(securityQuestion)) ? mapSecurityQuestionText.get(securityQuestion) : "";
    }
}
