package res;

import com.miacucina.app.R;

/**
 * Styles of the settings screens' dialogs.
 */
public final class StyleRes {
    public static final int DialogStyle = R.style.DialogStyle;

    private StyleRes() {
    }
}
