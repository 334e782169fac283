package com.ixvovo.mmrmnetwork.helper;

import android.content.Context;

import com.ixvovo.mmrmencrypt.SecurityCheck;

import settings.AppSettings;

/**
 * AES encryption of single values with the app's parameter key (from the network reflect class
 * named by the network_reflect string resource).
 */
public class EncryptHelper {

    public static String encryptParamsAES(Context context, String text) {
        return SecurityCheck.encryptParams(context, getParamsKey(context), text);
    }

    public static String decryptParamsAES(Context context, String text) {
        return SecurityCheck.decryptParams(context, getParamsKey(context), text);
    }

    private static String getParamsKey(Context context) {
        try {
            return ((BaseNetworkReflectHelper) Class.forName(context.getString(AppSettings.getInstance().getStringId("network_reflect"))).newInstance()).getParamsKey();
        } catch (Exception e) {
            return null;
        }
    }
}
