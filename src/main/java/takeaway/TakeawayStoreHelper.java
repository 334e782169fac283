package takeaway;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import storehistory.StoreHistoryHelper;

/**
 * Keeps the store of a takeaway order in the member's store history, most recent first.
 */
public class TakeawayStoreHelper {

    public static void saveStore(Context context, int storeId) {
        List<Integer> storeIds = StoreHistoryHelper.getHistoryStoreIds(context);
        storeIds.remove(Integer.valueOf(storeId));
        storeIds.add(0, storeId);
        context.getSharedPreferences(StoreHistoryHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(StoreHistoryHelper.KEY_STORE_IDS, TextUtils.join(",", storeIds)).apply();
    }
}
