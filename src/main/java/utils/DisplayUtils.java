package utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of an activity's display.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    /**
     * The display height in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
