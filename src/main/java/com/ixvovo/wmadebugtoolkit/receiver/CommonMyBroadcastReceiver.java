/*
 * Turns a broadcast whose ALERT_TYPE is "LocalNotification_ALERT" into a high-priority
 * notification. Its text is the ALERT_DATA extra, and tapping it opens that same string as a URI;
 * a missing or different alert type is ignored.
 */
package com.ixvovo.wmadebugtoolkit.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import res.Strings;

/**
 * Broadcast Receiver
 */
public class CommonMyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String alertType = intent.getStringExtra("ALERT_TYPE");
		if (alertType == null) {
			return;
		}

		switch (alertType) {
			case "LocalNotification_ALERT":

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, context.getString(Strings.notificationChannelId))
						.setSmallIcon(android.R.mipmap.sym_def_app_icon)
						.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
						.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
						.setCategory("promo")
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setContentTitle(context.getString(Strings.notificationTitle))
						.setContentText(intent.getStringExtra("ALERT_DATA"))
						.setAutoCancel(true);

				// A random id for each alert keeps notifications from replacing one another;
				// reused as the request code, it also keeps their PendingIntents distinct.
				int notificationId = (int) (Math.random() * Integer.MAX_VALUE);

				Intent intentOnNotificationClick = new Intent(Intent.ACTION_VIEW);
				// ALERT_DATA is used twice: as the content text above and as the link that a tap
				// opens through ACTION_VIEW.
				intentOnNotificationClick.setData(Uri.parse(intent.getStringExtra("ALERT_DATA")));
				PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intentOnNotificationClick, 134217728);
				mBuilder.setContentIntent(pendingIntent);
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
				notificationManager.notify(notificationId, mBuilder.build());
				break;
			default:
		}
	}
}
