package res;

import com.miacucina.app.R;

/**
 * The custom layout of a push notification.
 */
public final class NotificationLayoutIds {
    public static final int notification = R.layout.notification_push;

    private NotificationLayoutIds() {
    }
}
