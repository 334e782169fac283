package com.ixvovo.mmrmmission.helper;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Missions, milestones or tasks by id, kept in memory once loaded. Items loaded with their full
 * information answer any lookup; items loaded without it answer only lookups that don't need it.
 * Whatever is missing is asked of the backend.
 *
 * @param <T> the information model
 * @param <R> the backend's answer
 */
abstract class InformationCache<T, R extends BaseResponse<List<T>>> {
    private final Map<Integer, T> fullCache = new HashMap<>();
    private final Map<Integer, T> briefCache = new HashMap<>();

    /** Asks the backend for the items. */
    protected abstract void request(List<Integer> ids, boolean fullInfo, ApiRequest<R> request);

    /** The item's id. */
    protected abstract int idOf(T item);

    public void clearCache() {
        fullCache.clear();
        briefCache.clear();
    }

    /**
     * Answers the items found, keyed by id; an id the backend doesn't know is left out.
     */
    public void getCacheInformation(Context context, List<Integer> ids, boolean fullInfo,
                                    InformationDataCallback<T> callback, InformationDataLoadFailureCallback failureCallback) {
        Map<Integer, T> found = new LinkedHashMap<>();
        for (Integer id : ids) {
            T item = fullCache.containsKey(id) || fullInfo ? fullCache.get(id) : briefCache.get(id);
            if (item == null) {
                load(context, ids, fullInfo, callback, failureCallback);
                return;
            }
            found.put(id, item);
        }
        callback.onDataLoaded(found);
    }

    /**
     * Answers the one item; an id the backend doesn't know answers nothing.
     */
    public void getCacheInformation(Context context, int id, boolean fullInfo,
                                    SingleInformationDataCallback<T> callback, InformationDataLoadFailureCallback failureCallback) {
        getCacheInformation(context, Collections.singletonList(id), fullInfo, items -> {
            if (items.containsKey(id)) {
                callback.onDataLoaded(items.get(id));
            }
        }, failureCallback);
    }

    private void load(Context context, List<Integer> ids, boolean fullInfo,
                      InformationDataCallback<T> callback, InformationDataLoadFailureCallback failureCallback) {
        request(ids, fullInfo, new ApiRequest<>(context, new ApiCallback<R>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onRequestSuccess(R response) {
                Map<Integer, T> found = new LinkedHashMap<>();
                for (T item : (List<T>) response.getData()) {
                    found.put(idOf(item), item);
                }
                (fullInfo ? fullCache : briefCache).putAll(found);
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
}
