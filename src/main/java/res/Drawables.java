package res;

import com.miacucina.app.R;

/**
 * Drawables of the debug tools' screens.
 */
public final class Drawables {
    public static final int divider = R.drawable.debug_list_divider;

    private Drawables() {
    }
}
