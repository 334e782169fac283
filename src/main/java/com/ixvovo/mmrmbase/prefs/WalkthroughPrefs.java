/*
 * Stores one int, the walkthrough version, under the key "version" in the walkthrough_pref file.
 */
package com.ixvovo.mmrmbase.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class WalkthroughPrefs {

	/**
	 * Returns 0 until setVersion has been called, so a fresh install reads as version 0.
	 */
	public static int getVersion(Context context) {
		String prefsName = "walkthrough_pref";
		String key = "version";
		int defaultValue = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defaultValue);
	}

	public static void setVersion(Context context, int version) {
		String prefsName = "walkthrough_pref";
		String key = "version";
		SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, version);
		// apply writes to disk asynchronously, while the in-memory value is visible to getVersion
		// at once.
		editor.apply();
	}
}
