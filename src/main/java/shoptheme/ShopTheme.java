package shoptheme;

import android.graphics.drawable.Drawable;

import app.shop.drawable.BackgroundFactory;

/**
 * The shop's themed backgrounds as a set's page asks for them.
 */
public class ShopTheme {
    private static final ShopTheme INSTANCE = new ShopTheme();

    public static ShopTheme getInstance() {
        return INSTANCE;
    }

    /**
     * The quantity and add-to-cart bar.
     */
    public Drawable getCartBackground() {
        return BackgroundFactory.getInstance().getBackground();
    }
}
