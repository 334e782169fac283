package theme;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import config.AppConfig;
import settings.AppSettings;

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

    /**
     * A progress bar's track and fill in the theme's level progress colors.
     */
    public Drawable getProgressDrawable() {
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                new ColorDrawable(AppSettings.getInstance().getColor("member_home_level_progress_progress_background_tint")),
                new ClipDrawable(new ColorDrawable(AppSettings.getInstance().getColor("member_home_level_progress_completed_tint")), Gravity.START, ClipDrawable.HORIZONTAL)});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
