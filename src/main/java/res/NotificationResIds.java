/*
 * Gives string resource ids for push notifications short names. The private constructor keeps the
 * class from being instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * Strings of the push notifications: channel ids and names, and the mipmap names of their icons.
 */
public final class NotificationResIds {
    /**
     * Channel id strings, each paired with a name string, except the default channel, which has no
     * name here.
     */
    public static final int defaultChannel = R.string.push_channel_default;
    public static final int publicChannel = R.string.push_channel_public;
    public static final int publicChannelName = R.string.push_channel_public_name;
    public static final int memberChannel = R.string.push_channel_member;
    public static final int memberChannelName = R.string.push_channel_member_name;
    public static final int notificationChannel = R.string.push_channel_notification;
    public static final int notificationChannelName = R.string.push_channel_notification_name;
    /**
     * These are R.string ids. The icon or image has to be looked up from the string's value, not
     * used as a drawable id directly.
     */
    public static final int largeIcon = R.string.push_large_icon;
    public static final int smallIcon = R.string.push_small_icon;
    public static final int bigImage = R.string.push_big_image;

    private NotificationResIds() {
    }
}
