/*
 * Gives short names to the view ids of the debug HTTP transaction screens and the debug
 * notification list. The private constructor keeps the class from being instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * Views of the debug tools' screens.
 */
public final class Ids {
    /**
     * The transaction list, its progress bar, then the detail's tabs, fragment container, menu and
     * share buttons.
     */
    public static final int transactionRecyclerView = R.id.debug_transaction_list;
    public static final int progressBar = R.id.debug_progress;
    public static final int tabLayout = R.id.debug_transaction_tabs;
    public static final int fragmentContainer = R.id.debug_transaction_container;
    public static final int menuButton = R.id.debug_transaction_menu;
    public static final int shareButton = R.id.debug_transaction_share;
    public static final int detailText = R.id.debug_transaction_detail;
    /**
     * Fields of one transaction's view: path, host and status.
     */
    public static final int transactionPath = R.id.debug_transaction_path;
    public static final int transactionHost = R.id.debug_transaction_host;
    public static final int transactionStatus = R.id.debug_transaction_status;
    /**
     * From here on, the notification list and the title, body and link of each row.
     */
    public static final int notificationRecyclerView = R.id.debug_notification_list;
    public static final int notificationTitle = R.id.debug_notification_title;
    public static final int notificationBody = R.id.debug_notification_body;
    public static final int notificationLink = R.id.debug_notification_link;

    private Ids() {
    }
}
