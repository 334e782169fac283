package store;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;
import com.ixvovo.mmrmstore.network.StoreAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stores' information, kept in memory once loaded, for each information level ("summary",
 * "all"). A lookup answers from the cache when the load state lets it read and every wanted store
 * is there; otherwise it asks the backend.
 */
public class BrandStoreProvider {
    private static BrandStoreProvider instance;

    private final Map<String, Map<Integer, StoreInformationBean>> cache = new HashMap<>();
    private boolean readCache = true;
    private boolean writeCache = true;

    public static synchronized BrandStoreProvider getInstance() {
        if (instance == null) {
            instance = new BrandStoreProvider();
        }
        return instance;
    }

    /**
     * A screen that must show fresh information turns reading off for its load, and back on when
     * the load is done.
     *
     * @param readCache  whether lookups may answer from the cache
     * @param writeCache whether the backend's answers are kept in the cache
     */
    public void setLoadState(boolean readCache, boolean writeCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Answers null when the backend does not know the store.
     */
    public void getStoreInformation(Context context, int storeId, String informationLevel, SingleInformationDataCallback<StoreInformationBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        getStoreInformation(context, Collections.singletonList(storeId), informationLevel,
                informationMap -> callback.onDataLoaded(informationMap.get(storeId)), failureCallback);
    }

    /**
     * Answers the stores found, keyed by id; a failure goes to failureCallback, when given.
     *
     * @param informationLevel sent as brand_code: "summary" or "all"
     */
    public void getStoreInformation(Context context, List<Integer> storeIds, String informationLevel, InformationDataCallback<StoreInformationBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        Map<Integer, StoreInformationBean> levelCache = cache.get(informationLevel);
        if (storeIds.isEmpty() || (readCache && levelCache != null && levelCache.keySet().containsAll(storeIds))) {
            Map<Integer, StoreInformationBean> found = new HashMap<>();
            for (Integer storeId : storeIds) {
                found.put(storeId, levelCache == null ? null : levelCache.get(storeId));
            }
            callback.onDataLoaded(found);
            return;
        }
        StoreInformationBody body = new StoreInformationBody(new StoreInformationBody.Params(storeIds, informationLevel));
        StoreAPI.getInstance().storeInformation(body, new ApiRequest<>(context, new ApiCallback<StoreInformationResponse>() {
            @Override
            public void onRequestSuccess(StoreInformationResponse response) {
                Map<Integer, StoreInformationBean> found = new HashMap<>();
                for (StoreInformationBean store : response.getData()) {
                    found.put(store.getStore_id(), store);
                }
                if (writeCache) {
                    if (!cache.containsKey(informationLevel)) {
                        cache.put(informationLevel, new HashMap<>());
                    }
                    cache.get(informationLevel).putAll(found);
                }
                callback.onDataLoaded(found);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                if (failureCallback != null) {
                    failureCallback.onDataLoadFailure(isNetworkError, code, message);
                }
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    public void fetchStores(Context context, List<Integer> storeIds, String informationLevel, InformationDataCallback<StoreInformationBean> callback,
                            InformationDataLoadFailureCallback failureCallback) {
        getStoreInformation(context, storeIds, informationLevel, callback, failureCallback);
    }
}
