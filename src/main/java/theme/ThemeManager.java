package theme;

import android.graphics.drawable.Drawable;

import config.AppConfig;

/**
 * Drawables of the app's theme.
 */
public class ThemeManager {

    private static final ThemeManager sInstance = new ThemeManager();

    public static ThemeManager getInstance() {
        return sInstance;
    }

    /**
     * The background of form inputs and cards.
     */
    public Drawable getBackgroundDrawable() {
        return AppConfig.getInstance().getFormItemStyle();
    }

    /**
     * The line between the buttons of a row.
     */
    public Drawable getDividerDrawable() {
        return AppConfig.getInstance().getDividerDrawable();
    }
}
