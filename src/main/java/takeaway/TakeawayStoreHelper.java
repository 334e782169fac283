package takeaway;

import android.content.Context;

import storehistory.StoreHistoryHelper;

/**
 * Keeps the store of a takeaway order in the member's store history, most recent first.
 */
public class TakeawayStoreHelper {

    public static void saveStore(Context context, int storeId) {
        StoreHistoryHelper.addStore(context, storeId);
    }
}
