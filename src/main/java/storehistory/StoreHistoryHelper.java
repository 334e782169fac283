package storehistory;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores the member picked takeaway orders up from, most recent first, as the order flow
 * keeps them in the "shop_store_history" preferences ("store_ids": comma-separated ids).
 */
public class StoreHistoryHelper {
    public static final String PREFS_NAME = "shop_store_history";
    public static final String KEY_STORE_IDS = "store_ids";

    public static List<Integer> getHistoryStoreIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<Integer> storeIds = new ArrayList<>();
        for (String id : TextUtils.split(prefs.getString(KEY_STORE_IDS, ""), ",")) {
            storeIds.add(Integer.valueOf(id));
        }
        return storeIds;
    }

    /**
     * Puts the store first in the history (once).
     */
    public static void addStore(Context context, int storeId) {
        List<Integer> storeIds = getHistoryStoreIds(context);
        storeIds.remove(Integer.valueOf(storeId));
        storeIds.add(0, storeId);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_STORE_IDS, TextUtils.join(",", storeIds)).apply();
    }

    /**
     * The most recent store, or null without any.
     */
    public static Integer getLastStoreId(Context context) {
        List<Integer> storeIds = getHistoryStoreIds(context);
        return storeIds.isEmpty() ? null : storeIds.get(0);
    }
}
