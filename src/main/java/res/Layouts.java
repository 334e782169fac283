/*
 * Gives layout ids short names for the debug HTTP transaction list and detail and the debug
 * notification list. The private constructor keeps the class from being instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * Layouts of the debug tools' screens.
 */
public final class Layouts {
    public static final int activityHttpTransactionList = R.layout.activity_http_transaction_list;
    public static final int activityHttpTransactionDetail = R.layout.activity_http_transaction_detail;
    public static final int fragmentHttpTransactionDetail = R.layout.fragment_http_transaction_detail;
    public static final int itemHttpTransaction = R.layout.item_http_transaction;
    /**
     * The notification list screen and its row, whose views are in Ids.
     */
    public static final int activityDebugNotificationList = R.layout.activity_debug_notification_list;
    public static final int itemDebugNotification = R.layout.item_debug_notification;

    private Layouts() {
    }
}
