package app.res;

import com.miacucina.app.R;

/**
 * Dimensions of the app's shared drawables.
 */
public final class DimenRes {
    public static final int cornerRadius = R.dimen.rounded_drawable_corner_radius;

    private DimenRes() {
    }
}
