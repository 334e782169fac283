package res;

import com.miacucina.app.R;

/**
 * Drawable resources of the brand page.
 */
public final class DrawableResources {
    public static final int distance_text_background = R.drawable.brand_distance_text_background;
}
