package styles;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import settings.AppSettings;

/**
 * The look of the app's progress bars.
 */
public final class ProgressStyles {
    private static final ProgressStyles STYLE = new ProgressStyles();

    public static ProgressStyles getStyle() {
        return STYLE;
    }

    /**
     * A bar drawable: the track, the progress in the theme's primary colour, and the secondary
     * progress (a finished bar) in the completed colour.
     */
    public Drawable getDrawable() {
        AppSettings settings = AppSettings.getInstance();
        Drawable track = new ColorDrawable(ContextCompat.getColor(settings.getContext(), settings.getColorId("mission_progress_progress_background_tint")));
        Drawable secondary = new ClipDrawable(new ColorDrawable(ContextCompat.getColor(settings.getContext(), settings.getColorId("mission_progress_completed_tint"))), Gravity.START, ClipDrawable.HORIZONTAL);
        Drawable progress = new ClipDrawable(new ColorDrawable(settings.getPrimaryColor()), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, secondary, progress});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        return drawable;
    }
}
