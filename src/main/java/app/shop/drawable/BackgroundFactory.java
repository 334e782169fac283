package app.shop.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.core.ContextProvider;
import app.res.DimenRes;
import settings.AppSettings;

/**
 * The shop's rounded backgrounds, each a new drawable in the theme's colours: the search field,
 * the quantity and add-to-cart bar, and the price popup's header and content.
 */
public class BackgroundFactory extends ContextProvider {
    private static BackgroundFactory instance;

    public static synchronized BackgroundFactory getInstance() {
        if (instance == null) {
            instance = new BackgroundFactory();
        }
        return instance;
    }

    public static BackgroundFactory get() {
        return getInstance();
    }

    public Drawable createSearchBackground() {
        return rounded(AppSettings.getInstance().getColor("foreground_main"), true, true);
    }

    /**
     * The quantity and add-to-cart bar of a merchandise page.
     */
    public Drawable getBackground() {
        return rounded(AppSettings.getInstance().getColor("common_shop_quantity_btn_background"), true, true);
    }

    public Drawable createHeaderBackground() {
        return rounded(AppSettings.getInstance().getColor("common_popup_check_header_background"), true, false);
    }

    public Drawable createContentBackground() {
        return rounded(AppSettings.getInstance().getColor("common_popup_check_content_background_background"), false, true);
    }

    /**
     * An order entry's row in the order detail.
     */
    public Drawable getItemBackground() {
        return rounded(AppSettings.getInstance().getColor("common_list_background"), false, false);
    }

    private Drawable rounded(int color, boolean top, boolean bottom) {
        float radius = getContext().getResources().getDimension(DimenRes.cornerRadius);
        float t = top ? radius : 0;
        float b = bottom ? radius : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{t, t, t, t, b, b, b, b});
        drawable.setColor(color);
        return drawable;
    }
}
