/*
 * Gives short names to the debug tools' tab, menu and message strings and to the local
 * notification's channel and title. The private constructor keeps the class from being
 * instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * Texts of the debug tools.
 */
public final class Strings {
    public static final int tabOverview = R.string.debug_tab_overview;
    public static final int tabRequest = R.string.debug_tab_request;
    public static final int tabResponse = R.string.debug_tab_response;
    public static final int transactionOverview = R.string.debug_transaction_overview;
    public static final int copiedToClipboard = R.string.debug_copied_to_clipboard;
    public static final int noAppToOpenLink = R.string.debug_no_app_to_open_link;
    public static final int copyLink = R.string.debug_copy_link;
    public static final int openLink = R.string.debug_open_link;
    public static final int openAlternateLink = R.string.debug_open_alternate_link;
    public static final int noActionsAvailable = R.string.debug_no_actions_available;
    /** Local notifications go to the push module's default channel. */
    public static final int notificationChannelId = R.string.push_channel_default;
    /**
     * Local notifications are titled with the app name string.
     */
    public static final int notificationTitle = R.string.app_name;

    private Strings() {
    }
}
