package theme;

import android.graphics.drawable.Drawable;

import config.AppConfig;

/**
 * Drawables of the app's theme for menu rows.
 */
public final class ThemeResources {
    private static final ThemeResources INSTANCE = new ThemeResources();

    public static ThemeResources get() {
        return INSTANCE;
    }

    /**
     * A menu row's background, darker while pressed.
     */
    public Drawable background() {
        return AppConfig.getInstance().getListItemBackground();
    }
}
