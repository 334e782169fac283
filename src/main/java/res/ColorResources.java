package res;

import com.miacucina.app.R;

/**
 * Color resources of the brand page.
 */
public final class ColorResources {
    public static final int contact_item_background = R.color.brand_contact_item_background;
}
