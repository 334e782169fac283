package res;

import com.miacucina.app.R;

/**
 * Layouts of the settings screens and their confirmation dialog.
 */
public final class LayoutRes {
    public static final int activity_setting_home = R.layout.activity_setting_home;
    public static final int custom_dialog = R.layout.custom_dialog;

    private LayoutRes() {
    }
}
