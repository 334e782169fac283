/*
 * Gives short names to the view ids inside the push notification's custom layout: the icon and its
 * container, the title, the body and an image.
 */
package res;

import com.miacucina.app.R;

/**
 * Views of the push notification's custom layout.
 */
public final class NotificationViewIds {
    public static final int iconContainer = R.id.push_icon_container;
    public static final int iconView = R.id.push_icon;
    public static final int titleText = R.id.push_title;
    public static final int bodyText = R.id.push_body;
    public static final int imageView = R.id.push_image;

    private NotificationViewIds() {
    }
}
