/*
 * Builds oval page-indicator dots filled with the app settings' selected or unselected color, each
 * color read by key on every call; the one shared instance holds no state.
 */
package indicator;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import settings.AppSettings;

/**
 * The dots of a page indicator, in the theme's colors: the current page's and the others'.
 */
public class IndicatorDrawables {
    private static final IndicatorDrawables sInstance = new IndicatorDrawables();

    public static IndicatorDrawables getInstance() {
        return sInstance;
    }

    public Drawable selectedDrawable() {
        return dot(AppSettings.getInstance().getColor("common_indicator_selected"));
    }

    public Drawable unselectedDrawable() {
        return dot(AppSettings.getInstance().getColor("common_indicator_unselected"));
    }

    /**
     * Returns a fresh drawable on each call, so no two dots share state; the color is passed in
     * already resolved by the caller.
     */
    private static Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
