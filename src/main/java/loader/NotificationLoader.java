package loader;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import model.NotificationItem;

/**
 * Keeps the shown push notifications (newest first) in private preferences, for the debug
 * tools' notification list.
 */
public class NotificationLoader {
    private static final String PREFS_NAME = "debug_notification_prefs";
    private static final String KEY_NOTIFICATIONS = "notifications";

    public static synchronized void add(Context context, NotificationItem item) {
        List<NotificationItem> items = load(context);
        items.add(0, item);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_NOTIFICATIONS, new Gson().toJson(items))
                .apply();
    }

    /**
     * The recorded notifications, newest first; empty when none was recorded.
     */
    public static synchronized List<NotificationItem> load(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_NOTIFICATIONS, "");
        List<NotificationItem> items = new Gson().fromJson(json, new TypeToken<List<NotificationItem>>() {
        }.getType());
        return items == null ? new ArrayList<>() : items;
    }
}
