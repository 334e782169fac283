/*
 * Resolves the filled and empty rating star by drawable name through AppSettings on each call,
 * instead of through R, and hands back the resulting resource id.
 */
package rating;

import settings.AppSettings;

/**
 * The star drawables of order ratings.
 */
public class ShopRatingIcons {
    private static final ShopRatingIcons INSTANCE = new ShopRatingIcons();

    public static ShopRatingIcons getInstance() {
        return INSTANCE;
    }

    public int getSelectedIconResId() {
        return AppSettings.getInstance().getDrawableId("icon_shop_rating_star_h");
    }

    public int getUnselectedIconResId() {
        return AppSettings.getInstance().getDrawableId("icon_shop_rating_star_n");
    }
}
