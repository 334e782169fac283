/*
 * Keeps a JSON list of notification ids in SharedPreferences for each notification type. addId
 * appends to the list returned by getIds and saves it, and clear deletes the entry for a type.
 * getIds and clear open the file named by getPrefsName, while addId writes to a file named from
 * its prefix argument.
 */
package com.ixvovo.mmrmbase.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.local.NotificationTypeEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

public class NotificationIdPrefs {

	public static void addId(Context context, @NotificationTypeEnum.NotificationTypeDef String notificationType, int id, String prefix) {
		SharedPreferences prefs = context.getSharedPreferences(prefix + "notification_id_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read, modify, write: the current list comes from getIds and the id is appended with no
		// duplicate check, so adding 7 to [3,7] stores "[3,7,7]".
		List<Integer> idList = getIds(context, notificationType);
		idList.add(id);
		String value = new Gson().toJson(idList);
		editor.putString(notificationType, value);
		editor.apply();
	}

	public static List<Integer> getIds(Context context, @NotificationTypeEnum.NotificationTypeDef String notificationType) {
		SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		String defaultValue = "";
		// An absent key yields the empty default, which Gson parses to null; that case becomes an
		// empty mutable list so callers can add to it.
		String value = prefs.getString(notificationType, defaultValue);
		Gson gson = new Gson();
		Type type = new TypeToken<List<Integer>>() {
		}.getType();
		List<Integer> idList = gson.fromJson(value, type);
		if (idList == null) {
			idList = new ArrayList<>();
		}
		return idList;
	}

	public static void clear(Context context, @NotificationTypeEnum.NotificationTypeDef String notificationType) {
		SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(notificationType);
		editor.apply();
	}

	private static String getPrefsName() {
		AppSettings appSettings = AppSettings.getInstance();
		// The AppSettings lookup yields a string resource id, which the settings context then
		// resolves to the preferences file name.
		return appSettings.getContext().getString(appSettings.getString("notification_id_prefs"));
	}

}
