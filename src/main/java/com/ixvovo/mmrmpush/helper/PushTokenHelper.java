/*
 * Keeps the Firebase Cloud Messaging push token in a private `SharedPreferences` file and creates
 * the app's notification channels on Android 8 and later. The messaging service and
 * `PushModuleReflectHandler` read and write the token through these static methods. The channel
 * ids created here are the same string resources that `showNotification` compares `channel_id`
 * against.
 */
package com.ixvovo.mmrmpush.helper;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import res.NotificationResIds;

public class PushTokenHelper {
    private static final String PUSH_TOKEN_PREF = "push_token_pref";
    private static final String PUSH_TOKEN = "push_token";

    /**
     * Returns an empty string, never null from the preferences default, when no token has been
     * saved. Callers rely on this with `TextUtils.isEmpty` and `TextUtils.equals`.
     */
    public static String getPushToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PUSH_TOKEN_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PUSH_TOKEN, "");
    }

    public static void setPushToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PUSH_TOKEN_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUSH_TOKEN, token);
        // `apply` updates the in-memory preferences at once and writes to disk asynchronously, so
        // an immediate `getPushToken` already sees the new value.
        editor.apply();
    }

    @TargetApi(26)
    public static void setNotificationChannelForAndroid8(Context context) {
        //解決new Notification.Builder must specify a Notification Channel
        //在API of 26以上時，產生notification channel
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // Create the NotificationChannel

                //Priority is important for devices running Android 7.1 (API level 25) and lower,
                // which correspond to channel importance levels in Android 8.0.

                //Android 7.1(含7.1)以下，使用Priority；Android 8.0，使用Importance; 7.1-8.0則沒差
                NotificationChannel notificationChannel = new NotificationChannel(context.getString(NotificationResIds.defaultChannel), context.getString(NotificationResIds.defaultChannel), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);

                NotificationChannel publicNotificationChanel = new NotificationChannel(context.getString(NotificationResIds.publicChannel), context.getString(NotificationResIds.publicChannelName), NotificationManager.IMPORTANCE_HIGH);
                publicNotificationChanel.enableLights(true);
                publicNotificationChanel.enableVibration(true);
                //create channel成功後，必且要去加上這幾行，用來開啟紅綠燈和震動效果
                NotificationChannel memberNotificationChanel = new NotificationChannel(context.getString(NotificationResIds.memberChannel), context.getString(NotificationResIds.memberChannelName), NotificationManager.IMPORTANCE_HIGH);
                memberNotificationChanel.enableLights(true);
                memberNotificationChanel.enableVibration(true);

                NotificationChannel messageNotificationChanel = new NotificationChannel(context.getString(NotificationResIds.notificationChannel), context.getString(NotificationResIds.notificationChannelName), NotificationManager.IMPORTANCE_HIGH);
                messageNotificationChanel.enableLights(true);
                messageNotificationChanel.enableVibration(true);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.createNotificationChannel(publicNotificationChanel);
                notificationManager.createNotificationChannel(memberNotificationChanel);
                notificationManager.createNotificationChannel(messageNotificationChanel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
