package res;

import com.miacucina.app.R;

/**
 * Views of the settings screens and their confirmation dialog.
 */
public final class IdRes {
    public static final int settinghome_formview = R.id.settinghome_formview;
    public static final int settinghome_button_logout = R.id.settinghome_button_logout;
    public static final int settinghome_button_member_void = R.id.settinghome_button_member_void;
    public static final int custom_title = R.id.custom_title;
    public static final int custom_message = R.id.custom_message;
    public static final int dialog_button_discard = R.id.dialog_button_discard;
    public static final int dialog_button_navtivelogin = R.id.dialog_button_navtivelogin;

    private IdRes() {
    }
}
