/*
 * Produces a popup background: a rounded rectangle whose corner radius comes from a dimension
 * resource and whose fill is the configured popup background color.
 */
package app.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.res.DimenRes;

import settings.AppSettings;

import app.core.ContextProvider;

public class RoundedDrawableFactory extends ContextProvider {
    private static RoundedDrawableFactory instance;

    private RoundedDrawableFactory() {
    }

    public static RoundedDrawableFactory getInstance() {
        if (instance == null) {
            synchronized (RoundedDrawableFactory.class) {
                if (instance == null) {
                    instance = new RoundedDrawableFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each call returns a new GradientDrawable, so callers can change or resize their copy without
     * affecting drawables handed out earlier.
     */
    public Drawable createRoundedDrawable() {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(
                getContext().getResources().getDimension(DimenRes.cornerRadius)
        );
        bgDrawable.setColor(AppSettings.getInstance()
                .getColorConfig().getPopupBackgroundColor());
        return bgDrawable;
    }
}
