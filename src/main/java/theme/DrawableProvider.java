/*
 * Builds theme-colored backgrounds behind one shared instance that is created lazily. Each call
 * reads the current color settings and dimension resources and builds a new GradientDrawable.
 */
package theme;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.miacucina.app.R;

import settings.AppSettings;

/**
 * Backgrounds drawn in the app's theme colors.
 */
public class DrawableProvider {
    /**
     * Set on the first getInstance call.
     */
    private static DrawableProvider instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DrawableProvider getInstance() {
        if (instance == null) {
            instance = new DrawableProvider();
        }
        return instance;
    }

    /**
     * A point row's card: list background with rounded corners and a thin separator-colored edge.
     */
    public Drawable getPointViewBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppSettings.getInstance().getColor("common_list_background"));
        // The corner radius stays a float dimension, while the stroke width is taken in whole
        // pixels because setStroke takes an int.
        drawable.setCornerRadius(BaseMyApplication.getContext().getResources().getDimension(R.dimen.point_view_corner_radius));
        drawable.setStroke(BaseMyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.point_view_stroke_width),
                AppSettings.getInstance().getColor("common_list_separate_line"));
        return drawable;
    }
}
