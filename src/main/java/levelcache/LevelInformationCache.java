/*
 * Serves level information by id from one shared in-memory map, which it fills from the level
 * backend. Every overload ends in the list form. That form answers straight from the map only when
 * cache use is allowed and every id is present; otherwise it requests every id asked for and
 * stores the reply before passing it on. clearCache empties the map, so later lookups go back to
 * the backend.
 */
package levelcache;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBody;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import levelholder.LevelInstanceHolder;

/**
 * The levels' information, kept in memory once loaded. A lookup answers from the cache when the
 * caller allows it and every wanted level is there; otherwise it asks the backend.
 */
public class LevelInformationCache {
    private static LevelInformationCache instance;

    /**
     * Keyed by level id; entries are only added or replaced, and are never dropped until
     * clearCache.
     */
    private final Map<Integer, LevelInformationBean> cache = new HashMap<>();

    public static synchronized LevelInformationCache getInstance() {
        if (instance == null) {
            instance = new LevelInformationCache();
        }
        return instance;
    }

    public void clearCache() {
        cache.clear();
    }

    public void getCacheInformation(Context context, int levelId, SingleInformationDataCallback<LevelInformationBean> callback) {
        getCacheInformation(context, levelId, true, callback, null);
    }

    public void getCacheInformation(Context context, int levelId, boolean useCacheDataFirst, SingleInformationDataCallback<LevelInformationBean> callback) {
        getCacheInformation(context, levelId, useCacheDataFirst, callback, null);
    }

    /**
     * Answers the one level; nothing when the backend does not know it.
     */
    public void getCacheInformation(Context context, int levelId, boolean useCacheDataFirst, SingleInformationDataCallback<LevelInformationBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        // Wraps the id in a one-item list. If the reply lacks it, e.g. asking for 3 and getting
        // only 5, neither callback is called.
        getCacheInformation(context, Collections.singletonList(levelId), useCacheDataFirst, levels -> {
            if (levels.get(levelId) != null) {
                callback.onDataLoaded(levels.get(levelId));
            }
        }, failureCallback);
    }

    public void getCacheInformation(Context context, List<Integer> levelIds, InformationDataCallback<LevelInformationBean> callback) {
        getCacheInformation(context, levelIds, true, callback, null);
    }

    public void getCacheInformation(Context context, List<Integer> levelIds, boolean useCacheDataFirst, InformationDataCallback<LevelInformationBean> callback) {
        getCacheInformation(context, levelIds, useCacheDataFirst, callback, null);
    }

    /**
     * Answers the levels found, keyed by level id. A failure goes to failureCallback, when given.
     */
    public void getCacheInformation(Context context, List<Integer> levelIds, boolean useCacheDataFirst, InformationDataCallback<LevelInformationBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        // A cache hit needs every id: with 1 and 2 cached, asking for 1 and 3 requests both from
        // the backend. An empty list passes containsAll and answers an empty map at once, without
        // a request.
        if (useCacheDataFirst && cache.keySet().containsAll(levelIds)) {
            // A new map, so callers who change it leave the cache alone; the beans are the cached
            // objects themselves.
            Map<Integer, LevelInformationBean> found = new HashMap<>();
            for (Integer levelId : levelIds) {
                found.put(levelId, cache.get(levelId));
            }
            // The hit answers before this method returns; the request path answers from the API
            // callback instead.
            callback.onDataLoaded(found);
            return;
        }
        // With useCacheDataFirst false this always runs, but the reply still refreshes the cache.
        LevelInstanceHolder.getInstance().levelInformation(new LevelInformationBody(levelIds), new ApiRequest<>(context, new ApiCallback<LevelInformationResponse>() {
            @Override
            public void onRequestSuccess(LevelInformationResponse response) {
                Map<Integer, LevelInformationBean> found = new HashMap<>();
                // The answer holds only the levels the backend returned, keyed by their own id;
                // duplicate ids in the request collapse to one key.
                for (LevelInformationBean bean : response.getData()) {
                    found.put(bean.getLevel_id(), bean);
                }
                // Stored before the callback, so the callback can already read the new data
                // through the cache.
                cache.putAll(found);
                callback.onDataLoaded(found);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // Without a failure callback the failure is dropped, and the caller hears nothing.
                if (failureCallback != null) {
                    failureCallback.onDataLoadFailure(isNetworkError, code, message);
                }
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }
}
